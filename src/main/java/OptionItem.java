/*
 * Shows one option of a text menu in one of two modes: a main item that draws its name, a colon
 * and the current value, or a variant item that is one entry of that option's sub-menu. A main
 * item keeps an index into variants, changed by the keys or by picking a variant, and sends every
 * change to its listener through _ajV. Non-toggle items build a TextBox sub-menu of variant items
 * whose listener is this item, so a picked variant comes back into _ajV here. Variants above
 * maxEnabledIndex are shown as locked.
 */
import javax.microedition.lcdui.Graphics;

public class OptionItem implements Item, c {


  private Micro micro = null;
  protected String name;
  protected int valueIndex;
  private int maxEnabledIndex;
  private boolean isToggle;
  /**
   * Holds the displayed values; valueIndex and maxEnabledIndex must stay within its bounds, since
   * updateValueText indexes it directly.
   */
  private String[] variants;            /** Варианты выбора */
  private c listener;
  private String valueText;


  private TextBox subMenu = null;       //Подменю для пункта
  private TextBox parentMenu = null;
  private boolean activated = false;
  private OptionItem[] variantItems = null; //подпункты
  private boolean showIcon;  //Показывать ли иконки

  private boolean isVariant;   //Является ли данный пункт вариантом
  private boolean firstIcon;   //Рисовать ли первую иконку (заблокирован)



  public void SaveOptions(){
    
  }
  
  public void setIcon(boolean icon, boolean first){
    this.showIcon = icon;
    this.firstIcon = first;
    
  }
  
  /** Установка списка опций */
  public void setVariants(String[] s){
    // Needs at least one variant: for an empty array both indexes are clamped to -1 and
    // updateValueText then throws.
    variants = s;
    
    if (valueIndex > variants.length - 1){
      valueIndex = variants.length - 1;
    }
    
    if (maxEnabledIndex > variants.length - 1){
      maxEnabledIndex = variants.length - 1;
    }
    
    updateValueText();
    
    // Rebuilds the sub-menu so its variant items match the new list.
    createSubMenu();
  }
  
  /** Создает подменю с использования списка опций и текущего имени*/
  public void createSubMenu(){
    int i;
    // Each call makes a new TextBox and a new set of variant items, and this item is each
    // variant's listener, so a pick comes back into _ajV.
    subMenu = new TextBox(name,micro,parentMenu,null);
    this.variantItems = new OptionItem[variants.length];
    
    for (i = 0; i < variantItems.length; i++){
      // Variants past the highest enabled index are created with the locked image turned on.
      if (i > maxEnabledIndex){
        variantItems[i] = new OptionItem(variants[i],0, this, null, false, micro, parentMenu,true);
        variantItems[i].setIcon(true,true);
      } else {
        variantItems[i] = new OptionItem(variants[i], 0, this, null, false, micro, parentMenu, true);
      }
      subMenu.AddString(variantItems[i]);
    }
  }
  
  
  
  /** Устанавливает подменю*/
  public void setParentMenu(TextBox m){
    this.parentMenu = m;
  }

  
  
  /** Конструктор класса.
   * @param      name имя опции
   * @param      valueIndex
   * @param      listener
   * @param      variants - перечисление вариантов параметра
   * @param      isToggle - если true то при выборе цикличный перебор параметров (0,1...0 и т.п.) и
   *             подменю вариантов не создается
   * @param micro Micro
   * @param      parentMenu - меню, передаваемое подменю вариантов
   * @param      isVariant - является ли данный пункт вариантом
   */
  public OptionItem(String name, int valueIndex,
                     c listener, String[] variants,
                     boolean isToggle, Micro micro, TextBox parentMenu, boolean isVariant) {
 
    this.micro = micro;
    
    // Variant items only keep their text and listener; their valueIndex and variants stay unset
    // because they never show a value.
    if (isVariant){
      //Если это вариант
      this.isVariant = true;
      this.name = name;
      this.listener = listener;
      this.firstIcon = true;
      this.showIcon = false;
      return;
    }
    
    this.isVariant = false;
    this.name = name + ":";
    this.valueIndex = valueIndex;
    this.listener = listener;
    this.variants = variants;

    // A null list becomes a single empty value, so the later indexing does not fail.
    if ( this.variants == null){
      this.variants = new String[]{""};
    }
    
    this.maxEnabledIndex = this.variants.length - 1;
    
    
    
    this.isToggle = isToggle;
    SetValue(valueIndex);
    
    
    // Toggle items keep 1 as "Выкл" and anything else as 0, "Вкл", replacing the index and text
    // SetValue just set. They never get a sub-list.
    if (isToggle) {
      this.valueIndex = valueIndex == 1 ? 1 : 0;
      if (valueIndex == 1) {
        this.valueText = "Выкл";
      }
      else {
        this.valueText = "Вкл";
      }
    } else {
      // parentMenu has to be set before createSubMenu, which passes it to the new TextBox and to
      // each variant.
      this.parentMenu = parentMenu;
      this.updateValueText();
      this.createSubMenu();
    }
  }

  

  /** Изменение имени*/
  public void setName(String name){
    if (this.isVariant){
      this.name = name;
    } else {
      // Non-variant names get "#" appended, while the constructor appended ":".
      this.name = name + "#";
    }
  }
  
  public boolean isSelectable() {
    return true;
  }

  public void onKey(int key) {
    
    //Если вариант, то нужно вернуть значение
    if (this.isVariant){
      switch (key){
        case 1: {
          this.listener._ajV(this);
          return;
        }
      }
      return;
    }
    
    switch (key) {
      case 1: { //При нажатии на enter
        if (this.isToggle) {
          valueIndex++;
          if (valueIndex > 1) {
            valueIndex = 0;
          }
          if (valueIndex == 1) {
            this.valueText = "Выкл";
          }
          else {
            this.valueText = "Вкл";
          }
          this.listener._ajV(this);
        } else {
          this.activated= true;
          // activated stays set until consumeActivated reads it, so a caller can tell an Enter
          // press from a value change.
          listener._ajV(this);
        }
        break;
      }
      case 2: //При нажатии вправо
      
        // A toggle only moves right from 1 to 0, and the listener is called only if the value
        // changed.
        if (this.isToggle){
          if (valueIndex == 1){
            valueIndex = 0;
            this.valueText = "Вкл";
            this.listener._ajV(this);
          }
        } else {
          valueIndex++;
          // At the last variant the index stays put and the listener is not called: with 3
          // variants, index 2 plus 1 is 3, clamped back to 2.
          if (valueIndex > variants.length - 1) {
            valueIndex = variants.length - 1;
          } else {
            this.listener._ajV(this);
          }
          updateValueText();
        }
        
        break;
      case 3: //При нажатии на влево
        if (this.isToggle){
          if (valueIndex == 0){
            valueIndex = 1;
            this.valueText = "Выкл";
            this.listener._ajV(this);
          }
        } else {
             valueIndex--;
             // Left at index 0 gives -1, clamped back to 0, with no callback.
             if (valueIndex < 0) {
              valueIndex = 0;
          
             } else {
             
               updateValueText();

               listener._ajV(this);
             
             
             }
          updateValueText();

          
        }
        break;
      default:
        break;
    }
  }
  private void updateValueText(){
    this.valueText = variants[valueIndex];
  }

 /** Метод рисования.
   */
  public void paint(Graphics g, int top, int left) {
    
    if (this.isVariant){
      if (!this.showIcon){
        g.drawString(name, left, top, Graphics.LEFT | Graphics.TOP);
      } else {
        g.drawString(name, left + i.m_FaI[8]+3, top, Graphics.LEFT | Graphics.TOP);
        if (this.firstIcon){
          // The image is centred on the text line: top minus half the image table entry plus half
          // the font height.
          micro.GCanvas._aGraphicsIIV(g,8, left, top - i.m_tryaI[8]/2+g.getFont().
                                           getHeight()/2);       
        } else {
          micro.GCanvas._aGraphicsIIV(g,9, left, top - i.m_tryaI[9]/2+g.getFont().
                                           getHeight()/2);           
        }
      }
      
      return;
    }
   
    int currX = left;
    g.drawString(name, currX, top, Graphics.LEFT | Graphics.TOP);
    currX += g.getFont().stringWidth(name);
    

    // Draws image 8 after the name when the current value is above the enabled limit, then moves
    // the value text right.
    if ((this.valueIndex > this.maxEnabledIndex) && (!isToggle)){
    
      micro.GCanvas._aGraphicsIIV(g,8, currX+1, top -i.m_tryaI[8]/2+g.getFont().
                                     getHeight()/2);
      
      currX +=i.m_FaI[9]+1;
      
    }
    
     
    currX += 2;
    g.drawString(valueText, currX, top, Graphics.LEFT | Graphics.TOP);
   
  }

  /** Установка максимального разблокированного варианта*/
  public void setMaxEnabledIndex(int maxEnabledIndex){
    this.maxEnabledIndex = maxEnabledIndex;
    
    // Clamps to the last index, then refreshes the locked flag of every variant item; toggle items
    // have no sub-menu, so nothing is refreshed.
    if (this.maxEnabledIndex > variants.length-1){
      this.maxEnabledIndex = this.variants.length-1;
    }
    if (this.subMenu != null){
      //Нужно заблокировать все варианты после разлокированного
      for (int i = 0; i <variantItems.length; i++){
        if (i > this.maxEnabledIndex){
          variantItems[i].setIcon(true, true);
        } else {
          variantItems[i].setIcon(false,false);
        }
      }     
    }
  }
  
  /**
   * Returns the highest enabled index, not the number of variants.
   */
  public int GetCountVariants(){
    return maxEnabledIndex;
  }
  
  public int getMaxIndex(){
     return variants.length - 1;
  }
  
  public String[] getVariants(){
    return variants;
  }
  /** Установка активного пункта*/
  public void SetValue(int value){
    this.valueIndex = value;
    // Out-of-range values wrap instead of clamping: with 3 variants, 5 becomes 0 and -1 becomes 2.
    if (valueIndex > variants.length - 1) {
       valueIndex = 0;
    }
    if (valueIndex < 0) {
        valueIndex = variants.length - 1;
    }
    
    updateValueText();
  }

 /**Возвращает обрабатываемое значение*/  
  public int GetStatusItem(){
    return valueIndex;
  }
  
 /** Возвращает подменю*/  
  public TextBox getSubMenu(){
    return this.subMenu;
  }
  
  public void _aevV(TextBox m,boolean keep){
  
  }

  
  /** Вызывается при выборе варианта в подменю
  * item - указатель на выбранный вариант
  */
  public void _ajV(Item item){
    
    int i;
    for (i = 0; i < variantItems.length; i++){
        // The chosen variant is found by reference; if none matches, valueIndex is unchanged but
        // the listener is still notified.
        if (item == variantItems[i]){
          valueIndex = i;
          updateValueText();
          break;
        }
    }
    
    // The listener gets _aevV with parentMenu and true before it is told of the new value.
    this.listener._aevV(parentMenu,true);
    this.listener._ajV(this);
    
  }

  public OptionItem[] getVariantItems() {
    return variantItems;
  }

  /**
   * Reads and clears the flag in one call, so each Enter is reported once; otherwise it returns
   * false.
   */
  public boolean consumeActivated() {
    if (this.activated) {
      this.activated = false;
      return true;
    }
    return this.activated;
  }
}
