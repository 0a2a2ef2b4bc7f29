/*
 * Starts the app once: builds the screen, then a settings menu holding a sound toggle, a level
 * option limited to its first two values, and help text wrapped into label rows, and finally shows
 * a name-entry menu whose parent is that settings menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Micro extends MIDlet {

  /** Игровой экран */
  public i GCanvas;
  /** Слушатель меню (тот же экран) */
  public c m_trym;

  protected void startApp() {
    // startApp runs again after every pause, and this guard keeps the menus and values built the
    // first time.
    if (GCanvas != null) {
      return;
    }
    GCanvas = new i();
    m_trym = GCanvas;
    TextBox menu = new TextBox("Настройки", this, null, null);
    menu.AddString(new OptionItem("Звук", 0, m_trym, new String[] {"Вкл", "Выкл"}, true, this, menu, false));
    OptionItem level = new OptionItem("Уровень", 0, m_trym,
        new String[] {"Лёгкий", "Средний", "Трудный"}, false, this, menu, false);
    level.setMaxEnabledIndex(1);
    menu.AddString(level);
    LabelItem[] help = LabelItem.wrap("Стрелки вверх и вниз выбирают пункт, влево и вправо меняют его значение. "
        + "Центральная клавиша открывает список вариантов. Трудный уровень пока закрыт. "
        + "Команда Назад возвращает к прежнему меню. Звук включается и выключается центральной клавишей. "
        + "Закрытые варианты отмечены значком замка.", this);
    for (int k = 0; k < help.length; k++) {
      menu.AddString(help[k]);
    }
    m_trym._aevV(new TextBox("Имя", this, menu, new byte[] {'A', 'A', 'A'}), false);
    Display.getDisplay(this).setCurrent(GCanvas);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
