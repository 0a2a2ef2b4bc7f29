/*
 * Boots the MIDlet once in a headless emulator and drives the screen directly, sending keys
 * through the canvas's own key codes and showing menus with _aevV. The name menu, its settings
 * parent and the settings rows are shared by all tests, so each test shows the menu it needs and
 * resets the values it checks. Drawing is checked by rendering to an image and searching it for
 * marker colours.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class MicroTest {

  static Micro m;
  static TextBox nameBox;
  static TextBox settings;
  static String startName;

  @BeforeClass
  public static void start() {
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Micro"});
    // startApp has already shown the name menu, so its parent is the settings menu, and its name
    // is captured before any test edits it.
    m = (Micro) MIDletBridge.getCurrentMIDlet();
    nameBox = m.GCanvas.menu;
    startName = nameBox.getName();
    settings = nameBox.getParent();
    // Display.setCurrent takes effect on the emulator's event thread.
    for (int k = 0; k < 100 && !m.GCanvas.isShown(); k++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        break;
      }
    }
  }

  static void press(int action) {
    m.GCanvas.keyPressed(m.GCanvas.getKeyCode(action));
  }

  static void show(TextBox box) {
    // False makes each shown menu refresh as on a fresh open, unlike Back, which keeps state.
    m.GCanvas._aevV(box, false);
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static Item row(TextBox box, int k) throws Exception {
    return (Item) ((Vector) field(box, "items")).elementAt(k);
  }

  static int[] pixels(Image img) {
    int w = img.getWidth(), h = img.getHeight();
    int[] px = new int[w * h];
    // Pixels are filled row by row with scan length w, so (x, y) sits at y * w + x; with w 100,
    // (3, 2) is index 203.
    img.getRGB(px, 0, w, 0, 0, w, h);
    return px;
  }

  /** Leftmost column of the image that holds a pixel of the colour, or -1 */
  static int column(Image img, int rgb) {
    int w = img.getWidth(), h = img.getHeight();
    int[] px = pixels(img);
    for (int x = 0; x < w; x++) {
      for (int y = 0; y < h; y++) {
        if ((px[y * w + x] & 0xFFFFFF) == rgb) {
          return x;
        }
      }
    }
    return -1;
  }

  /** Whether the painted screen holds a pixel of the colour */
  static boolean painted(int rgb) {
    Image img = Image.createImage(m.GCanvas.getWidth(), m.GCanvas.getHeight());
    m.GCanvas.paint(img.getGraphics());
    return column(img, rgb) >= 0;
  }

  static final int UPPER = 0xFF0000, LOWER = 0x0000FF, CURSOR = 0x00A000, LOCK = 0xFF8000, ICON = 0x800080;

  @Test
  public void startShowsNameBox() {
    assertSame(m.GCanvas, Display.getDisplay(m).getCurrent());
    assertEquals("AAA", startName);
    assertNotNull(nameBox.getNameBytes());
  }

  @Test
  public void nameEntry() {
    // Setting the parent's selection to 1 lets the last check show that leaving the name menu this
    // way resets it to 0.
    settings.moveSelectionTo(1);
    byte[] name = nameBox.getNameBytes();
    name[0] = name[1] = name[2] = 'A';
    show(nameBox);
    press(Canvas.UP);
    for (int k = 0; k < 3; k++) {
      press(Canvas.RIGHT);
    }
    press(Canvas.DOWN);
    assertEquals("BA ", nameBox.getName());
    for (int k = 0; k < 3; k++) {
      press(Canvas.LEFT);
    }
    press(Canvas.DOWN);
    press(Canvas.DOWN);
    press(Canvas.DOWN);
    assertEquals("ZA ", nameBox.getName());
    press(Canvas.UP);
    press(Canvas.FIRE);
    press(Canvas.UP);
    press(Canvas.FIRE);
    // Two FIRE presses still leave the name menu shown; the third, after another UP, returns to
    // settings and turns the name into " BA".
    assertSame(nameBox, m.GCanvas.menu);
    press(Canvas.UP);
    press(Canvas.FIRE);
    assertEquals(" BA", nameBox.getName());
    assertSame(settings, m.GCanvas.menu);
    assertEquals(0, settings.getSelectedIndex());
  }

  @Test
  public void menuScrollsAndWraps() {
    show(settings);
    assertTrue(painted(CURSOR));
    assertTrue(painted(LOWER) && !painted(UPPER));
    press(Canvas.DOWN);
    assertEquals(1, settings.getSelectedIndex());
    // Down scrolls through the help text to its end, then wraps to the top
    boolean end = false;
    // Capped at 30 presses so a menu that never wraps fails an assert instead of looping; end
    // holds whether the last row before the wrap showed only the upper marker.
    for (int k = 0; k < 30 && settings.getSelectedIndex() != 0; k++) {
      end = painted(UPPER) && !painted(LOWER);
      press(Canvas.DOWN);
    }
    assertTrue(end);
    assertEquals(0, settings.getSelectedIndex());
    assertTrue(painted(LOWER) && !painted(UPPER));
    // UP from row 0 wraps to the last selectable row; the help rows below are labels and are
    // skipped, leaving row 1.
    press(Canvas.UP);
    assertEquals(1, settings.getSelectedIndex());
  }

  @Test
  public void labelRowsAreSkipped() {
    TextBox box = new TextBox("T", m, settings, null);
    box.AddString(new OptionItem("a", 0, m.m_trym, null, true, m, box, false));
    box.AddString(new LabelItem("b", m));
    box.AddString(new OptionItem("c", 0, m.m_trym, null, true, m, box, false));
    show(box);
    // Row 1 is a label, so both keys jump between rows 0 and 2 and wrap at each end.
    press(Canvas.DOWN);
    assertEquals(2, box.getSelectedIndex());
    press(Canvas.DOWN);
    assertEquals(0, box.getSelectedIndex());
    press(Canvas.UP);
    assertEquals(2, box.getSelectedIndex());
    press(Canvas.UP);
    assertEquals(0, box.getSelectedIndex());
  }

  @Test
  public void toggleOption() throws Exception {
    show(settings);
    OptionItem sound = (OptionItem) row(settings, 0);
    sound.SetValue(0);
    // Traced from 0: FIRE gives 1, LEFT keeps 1, RIGHT gives 0, RIGHT keeps 0, LEFT gives 1 and
    // FIRE gives 0, so a toggle clamps on the arrows, flips on FIRE and opens no submenu.
    press(Canvas.FIRE);
    assertEquals(1, sound.GetStatusItem());
    assertEquals("Выкл", field(sound, "valueText"));
    press(Canvas.LEFT);
    assertEquals(1, sound.GetStatusItem());
    press(Canvas.RIGHT);
    assertEquals(0, sound.GetStatusItem());
    assertEquals("Вкл", field(sound, "valueText"));
    press(Canvas.RIGHT);
    assertEquals(0, sound.GetStatusItem());
    press(Canvas.LEFT);
    assertEquals(1, sound.GetStatusItem());
    press(Canvas.FIRE);
    assertEquals(0, sound.GetStatusItem());
    assertSame(settings, m.GCanvas.menu);
    assertEquals(1, new OptionItem("Звук", 1, m.m_trym, null, true, m, settings, false).GetStatusItem());
  }

  @Test
  public void listenerHearsOnlyChanges() {
    final int[] heard = {0};
    c counter = new c() {
      public void _ajV(Item item) {
        heard[0]++;
      }

      public void _aevV(TextBox menu, boolean keep) {
      }
    };
    OptionItem toggle = new OptionItem("t", 0, counter, null, true, m, settings, false);
    // Keys use the canvas codes, 1 fire, 2 right, 3 left. The toggle's values run 1, 1, 0, 0, 1,
    // three changes; the option gets left in place of fire and runs 0, 0, 1, 1, 0, two more, for
    // five.
    int[] keys = {1, 3, 2, 2, 3};
    for (int k = 0; k < keys.length; k++) {
      toggle.onKey(keys[k]);
    }
    assertEquals(3, heard[0]);
    OptionItem option = new OptionItem("v", 0, counter, new String[] {"x", "y"}, false, m, settings, false);
    for (int k = 0; k < keys.length; k++) {
      option.onKey(keys[k] == 1 ? 3 : keys[k]);
    }
    assertEquals(5, heard[0]);
  }

  @Test
  public void optionWithVariants() throws Exception {
    show(settings);
    OptionItem level = (OptionItem) row(settings, 1);
    level.SetValue(0);
    // DOWN selects the level row; LEFT at 0 stays 0 and three RIGHT presses stop at 2, so values
    // clamp.
    press(Canvas.DOWN);
    press(Canvas.LEFT);
    assertEquals(0, level.GetStatusItem());
    for (int k = 0; k < 3; k++) {
      press(Canvas.RIGHT);
    }
    assertEquals(2, level.GetStatusItem());
    assertEquals("Трудный", field(level, "valueText"));
    // The lock shows while the value is above the limit of 1 set in startApp and goes when it
    // drops to 1.
    assertTrue(painted(LOCK));
    press(Canvas.LEFT);
    assertFalse(painted(LOCK));
    press(Canvas.FIRE);
    assertSame(level.getSubMenu(), m.GCanvas.menu);
    assertEquals("Уровень:", m.GCanvas.menu.header);
    assertTrue(painted(LOCK));
    press(Canvas.UP);
    // Choosing in the submenu returns to settings still on row 1, and the value stays 2.
    press(Canvas.FIRE);
    assertSame(settings, m.GCanvas.menu);
    assertEquals(1, settings.getSelectedIndex());
    assertEquals(2, level.GetStatusItem());
  }

  @Test
  public void backReturnsToParent() throws Exception {
    Command back = new Command("Назад", Command.BACK, 1);
    show(settings);
    OptionItem level = (OptionItem) row(settings, 1);
    level.SetValue(1);
    press(Canvas.DOWN);
    press(Canvas.FIRE);
    press(Canvas.DOWN);
    // Back returns with keep true, so settings stays on row 1 and the DOWN inside the submenu
    // changed no value.
    m.GCanvas.commandAction(back, m.GCanvas);
    assertSame(settings, m.GCanvas.menu);
    assertEquals(1, settings.getSelectedIndex());
    assertEquals(1, level.GetStatusItem());
    m.GCanvas.commandAction(back, m.GCanvas);
    assertSame(settings, m.GCanvas.menu);
    show(nameBox);
    m.GCanvas.commandAction(back, m.GCanvas);
    assertSame(settings, m.GCanvas.menu);
    assertEquals(1, settings.getSelectedIndex());
  }

  static Image paint(Item item) {
    Image img = Image.createImage(100, 40);
    item.paint(img.getGraphics(), 0, 0);
    return img;
  }

  @Test
  public void labelPaints() {
    new TextBox("T", m, null, null);
    LabelItem label = new LabelItem("Текст", m);
    Image plain = paint(label);
    assertEquals(-1, column(plain, ICON));
    assertTrue(column(plain, 0) >= 0);
    label.setOffsetX(20);
    label.setIcon(true, 9);
    Image moved = paint(label);
    // With offset 20 and the icon on, the icon starts at column 0 and the black text moves right
    // by exactly 20 columns.
    assertEquals(0, column(moved, ICON));
    assertEquals(column(plain, 0) + 20, column(moved, 0));
    label.setOffsetX(0);
    label.setIcon(false, 9);
    label.setCustomFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    assertFalse(Arrays.equals(pixels(plain), pixels(paint(label))));
  }

  @Test
  public void wrapKeepsWordsInRows() throws Exception {
    new TextBox("T", m, null, null);
    assertEquals(1, LabelItem.wrap("Коротко", m).length);
    String src = "Стрелки вверх и вниз выбирают пункт, влево и вправо меняют его значение, а центральная клавиша открывает список.";
    LabelItem[] rows = LabelItem.wrap(src, m);
    assertTrue(rows.length > 2);
    StringBuffer all = new StringBuffer();
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    for (int k = 0; k < rows.length; k++) {
      String text = (String) field(rows[k], "text");
      // Each trimmed row must fit the canvas width less 25 in the small plain font, and the rows
      // joined must give back the source, so no space is dropped.
      assertTrue(font.stringWidth(text.trim()) < m.GCanvas.getWidth() - 25);
      all.append(text);
    }
    assertEquals(src, all.toString());
  }

  @Test
  public void optionCalls() {
    OptionItem o = new OptionItem("Цвет", 0, m.m_trym, new String[] {"a", "b", "c"}, false, m, settings, false);
    // A value above the last index becomes 0 and a negative one becomes the last index, 2.
    o.SetValue(5);
    assertEquals(0, o.GetStatusItem());
    o.SetValue(-1);
    assertEquals(2, o.GetStatusItem());
    TextBox old = o.getSubMenu();
    o.setVariants(new String[] {"x", "y"});
    assertEquals(1, o.GetStatusItem());
    assertEquals(1, o.getMaxIndex());
    assertEquals("y", o.getVariants()[1]);
    assertEquals(2, o.getVariantItems().length);
    assertNotSame(old, o.getSubMenu());
    // A limit above the last index is held at 1; with the limit at 0 the submenu already shown
    // gains a lock without being reshown.
    o.setMaxEnabledIndex(5);
    assertEquals(1, o.GetCountVariants());
    show(o.getSubMenu());
    assertFalse(painted(LOCK));
    o.setMaxEnabledIndex(0);
    assertEquals(0, o.GetCountVariants());
    assertTrue(painted(LOCK));
    o.setName("Тон");
    assertEquals("Тон#", o.name);
  }
}
