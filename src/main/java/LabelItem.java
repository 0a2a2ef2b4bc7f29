import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A non-selectable text line, optionally with an icon at its left edge.
 */
public class LabelItem implements Item {

  private String text;
  /**
   * Shared by all labels. setDefaultFont must run before getBaseline, paint or wrap, which read
   * it.
   */
  private static Font font;
  private Font customFont;
  private int offsetX = 0;
  private static int maxWidth = 100;
  private static int maxHeight = 100;

  private boolean hasIcon;
  private int iconIndex;
  
  private Micro micro = null;
  
  /**
   * Конструктор
   * @param text текст надписи
   */
  public LabelItem(String text, Micro micro) {
    this.text = text;
    this.micro = micro;
    
    this.hasIcon=false;
    this.iconIndex=0;
    // A null customFont means the shared font is used.
    customFont = null;
  }
  /**
   * Возвращает смещение основной линии надписи
   * @return смещение
   */
  public static int getBaseline() {
    return font.getBaselinePosition();
  }
  /**
   * Установка шрифта надписи
   * @param font шрифт
   */
  public void setCustomFont(Font font) {
    customFont = font;
  }
  /**
   * Установка шрифта для всех надписей, не имеющих собственного
   * @param font шрифт
   */
  public static void setDefaultFont(Font font) {
    LabelItem.font = font;
  }
  /**
   * Установка ограничений на размер и количество надписей
   * @param width максимальная длина строки (пикселов)
   * @param height максимальная высота (пикселов)
   */
  public static void setLimits(int width, int height) {
    maxWidth = width;
    maxHeight = height;
  }
  /**
   * Показать другой текст
   * @param text
   */
  public void setText(String text) {
    this.text = text;
  }
  /**
   * Надпись не является активным пунктом меню
   * @return
   */
  public boolean isSelectable() {
    return false;
  }
  /**
   * Надпись не обрабатывает нажатия
   * @param key
   */
  public void onKey(int key) {
  }
  /**
   * Вывод надписи в заданной точке
   * @param g Graphics для вывода
   * @param top координата y верхнего угла
   * @param left координата x левого края
   */
  public void paint(Graphics g, int top, int left) {
    
    // The caller's font is restored afterwards for the items drawn next.
    Font oldF = g.getFont();
    g.setFont(font);
    if(customFont!=null){
      g.setFont(customFont);
    }
    
    // offsetX shifts only the text, and the icon stays at the left edge.
    g.drawString(text, left + offsetX, top, Graphics.LEFT | Graphics.TOP);
    if (hasIcon){
      micro.GCanvas._aGraphicsIIV(g,iconIndex,left, top);
    }
    g.setFont(oldF);
  }
  
  /**
   * Разбиение длинной текстовой строки на несколько
   * @param src исходный текст
   * @return массив пунктов меню
   */
  public static LabelItem[] wrap(String src, Micro micro) {
    // Lines break at spaces to fit under maxWidth minus 25. With maxWidth 100, text must measure
    // under 75.
    int widthReserve = 25;
    int currStart = 0;
    int currEnd = 0;

    Vector linesVector = new Vector();
    while (currEnd <= src.length()) {
      int nextSpace;

      nextSpace = src.indexOf(" ", currStart);
      //Если пробелов больше нет
      if (nextSpace == -1) {
        currEnd = nextSpace = src.length();
      }
      // Words are added while the text up to the next space fits. currEnd lands just past that
      // space.
      while ( (currEnd < src.length()) &&
             (font.substringWidth(src, currStart,
                                  nextSpace - currStart) < maxWidth-widthReserve)) {
        currEnd = nextSpace + 1;
        nextSpace = src.indexOf(" ", nextSpace + 1);
        if (nextSpace == -1) {
          // For the last word, the tail is measured without its final character and taken whole if
          // it fits.
          if (font.substringWidth(src, currStart,
                                  src.length() - 1 - currStart) <=
              maxWidth-widthReserve) {
            currEnd = src.length();
          }
          break;
        }
      }
      linesVector.addElement(new LabelItem(src.substring(currStart, currEnd), micro));
      // currStart becomes the old currEnd. The +1 ends the outer loop after the final piece.
      currEnd = currEnd + 1;
      currStart = currEnd - 1;
    }
    LabelItem[] lines = new LabelItem[linesVector.size()];
    linesVector.copyInto(lines);

    return lines;
  }
  /**
   * Сдвиг надписи вправо
   * @param offset величина сдвига (измеряется в пикселях)
   */
  public void setOffsetX(int offset) {
    offsetX = offset;
  }
  
  public void setIcon(boolean visible, int icon){
    this.hasIcon=visible;
    this.iconIndex=icon;
  }
}
