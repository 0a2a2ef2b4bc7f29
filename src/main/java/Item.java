import javax.microedition.lcdui.Graphics;

/**
 * Пункт текстового меню
 * Общий интерфейс для всех видов пунктов меню.
 */
public interface Item {
  /**
   * Отображение пункта
   * @param g Graphics для вывода
   * @param top координата y верхнего угла
   * @param left координата x левого края
   */
  void paint(Graphics g, int top, int left);
  /**
   * Является ли пункт активным
   * @return истина если пункт является активным пунктом меню
   */
  boolean isSelectable();
  /**
   * Обработка нажатий на кнопки
   * @param key код нажатой клавиши
   */
  void onKey(int key);
}
