/*
 * Draws whichever menu is current on a white screen and forwards game-action keys to it,
 * repainting after each key and every 100 ms from a timer. _aevV is the single place that swaps
 * the current menu; Back and the item callback both go through it. A menu must be set through
 * _aevV before the first paint or key, since both use it directly.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Игровой экран: показывает текущее меню и передаёт ему нажатия клавиш.
 */
public class i extends Canvas implements c, CommandListener {

  /** Ширина и высота одного кадра каждой картинки */
  public static int[] m_FaI = new int[10];
  public static int[] m_tryaI = new int[10];
  public Image[][] skin = new Image[1][10];
  /** Ширина и высота одного кадра курсора */
  public int m_amI;
  public int m_nullI;

  TextBox menu;

  public i() {
    // 2, 3 - scroll markers, 5 - cursor sheet of 6 x 6 frames, 8 - lock icon, 9 - variant icon
    int[] used = {2, 3, 5, 8, 9};
    for (int k = 0; k < used.length; k++) {
      int n = used[k];
      try {
        skin[0][n] = Image.createImage("/" + n + ".png");
      } catch (IOException ex) {
        throw new RuntimeException(ex.toString());
      }
      m_FaI[n] = skin[0][n].getWidth();
      m_tryaI[n] = skin[0][n].getHeight();
    }
    // Image 5 is a 6 by 6 frame sheet, so the stored size is cut to one frame in both the static
    // arrays and the cursor fields; a 72 by 72 sheet gives 12 by 12.
    m_amI = m_FaI[5] /= 6;
    m_nullI = m_tryaI[5] /= 6;
    addCommand(new Command("Назад", Command.BACK, 1));
    setCommandListener(this);
    new Timer().schedule(new TimerTask() {
      public void run() {
        repaint();
      }
    }, 100, 100);
  }

  /** Рисует картинку n с левым верхним углом в (x, y) */
  public void _aGraphicsIIV(Graphics g, int n, int x, int y) {
    g.drawImage(skin[0][n], x, y, Graphics.LEFT | Graphics.TOP);
  }

  protected void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, getWidth(), getHeight());
    menu.paint(g);
  }

  protected void keyPressed(int key) {
    switch (getGameAction(key)) {
      case UP:
        menu.moveUp();
        break;
      case DOWN:
        menu.moveDown();
        break;
      case FIRE:
        // Codes passed on are 1 for fire, 2 for right and 3 for left; other keys only repaint.
        menu.onKey(1);
        break;
      case RIGHT:
        menu.onKey(2);
        break;
      case LEFT:
        menu.onKey(3);
        break;
    }
    repaint();
  }

  /** Назад: к родительскому меню, с его выбором */
  public void commandAction(Command command, Displayable d) {
    if (menu.getParent() != null) {
      _aevV(menu.getParent(), true);
    }
  }

  public void _aevV(TextBox m, boolean keep) {
    // Back passes true so a parent keeps its selection; every other display refreshes the menu
    // first.
    if (!keep) {
      m.refresh();
    }
    menu = m;
    repaint();
  }

  /** Enter на опции с вариантами открывает её подменю */
  public void _ajV(Item item) {
    if (item instanceof OptionItem && ((OptionItem) item).consumeActivated()) {
      _aevV(((OptionItem) item).getSubMenu(), false);
    }
  }
}
