/**
 * Слушатель меню: узнаёт о выборе пунктов и показывает меню.
 */
public interface c {
  /**
   * Пункт изменился или выбран
   * @param item пункт меню
   */
  void _ajV(Item item);
  /**
   * Показать меню
   * @param menu меню
   * @param keep истина если меню сохраняет свой выбор
   */
  void _aevV(TextBox menu, boolean keep);
}
