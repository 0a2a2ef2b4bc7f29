import javax.microedition.lcdui.Graphics;

/**
 * Пункт текстового меню
 * Общий интерфейс для всех видов пунктов меню.
 */
public interface Item {
  /**
   * Отображение пункта
   * @param g Graphics для вывода
   * @param x координата y верхнего угла
   * @param y координата x левого края
   */
  void paint(Graphics g, int x, int y);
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
