/*
 * Draws and navigates a scrolling list of Item rows on the MIDP canvas, or, when built with a byte
 * array, a three-letter name-entry screen. In list mode, refresh, selectLast, moveUp, moveDown,
 * moveSelectionTo and paint all share selectedIndex and the inclusive window
 * firstVisible..lastVisible. AddString recounts how many rows fit and then resets the selection
 * through refresh. Other keys go through onKey to a selectable Item. In name mode, up and down
 * edit the bytes of the caller's array in place and onKey moves the cursor; key 1 on the last slot
 * calls micro.m_trym._aevV with parent.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox {

    /**
     * Holds the caller's array itself, not a copy, so letter edits show through getNameBytes and
     * the caller's reference. paint reads indices 0 to 2, so the array needs at least three
     * entries.
     */
    private byte[] nameChars = null;
    private boolean nameMode;
    /**
     * Slot being edited, from 0 to 2. onKey clamps it, and paint draws the caret under it.
     */
    private int nameCursor;
    protected String header;
    protected Font titleFont;
    protected Font bodyFont;
    private Font smallFont;
    protected Micro micro;
    protected TextBox parent;
    /**
     * Index into items, or -1 after clear. Any value other than -1 lets onKey forward keys.
     * refresh sets it to 0 even when the list is empty.
     */
    protected int selectedIndex;
    protected int margin;
    protected int lineGap;
    protected int textX;
    private int itemTextX;
    /**
     * firstVisible and lastVisible are inclusive bounds of the rows paint draws. Every navigation
     * method must keep them inside items, because paint calls elementAt on each index between
     * them.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * Number of rows that fit on one page. The constructor estimates it, and AddString recounts it
     * from the real row heights.
     */
    private int visibleCount;
    private Vector items;
    /**
     * Frame counter for the selection cursor. paint advances it once per draw of a selectable
     * selected row and wraps it after 30, giving 31 frames.
     */
    private int blinkFrame;
    private int width;
    private int height;
    public i cl;

    /**
     * A non-null aNameChars switches the box into name-entry mode, and the list fields are then
     * unused.
     */
    public TextBox(String aTitle, Micro aMicro, TextBox aParent, byte[] aNameChars) {
        header = aTitle;
        selectedIndex = -1;
        items = new Vector();
        micro = aMicro;
        parent = aParent;
        width = micro.GCanvas.getWidth();
        height = micro.GCanvas.getHeight();
        titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        if (width >= 128) {
            bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else {
            bodyFont = smallFont;
        }
        LabelItem.setDefaultFont(smallFont);
        LabelItem.setLimits(width, height);
        margin = 1;
        if (width <= 100) {
            textX = 6;
        } else {
            textX = 9;
        }
        if (height <= 100) {
            // On screens 100 pixels tall or less the title is dropped. Every later
            // header.equals("") test then skips the title line, both here and in AddString and
            // paint.
            header = "";
        }
        // Computed before name mode overrides textX with 8, so item text stays at 13 or 16.
        itemTextX = textX + 7;
        lineGap = 2;
        blinkFrame = 0;
        if (!header.equals("")) {
            // Screen height minus both margins, 10 pixels and the title, divided by one body row.
            // For example, height 160, no title and a body baseline of 14 give (160 - 2 - 10) / 16
            // = 9 rows.
            visibleCount = (height - (margin << 1) - 10 - titleFont.getBaselinePosition()) / (bodyFont.getBaselinePosition() + lineGap);
        } else {
            visibleCount = (height - (margin << 1) - 10) / (bodyFont.getBaselinePosition() + lineGap);
        }
        if (aNameChars != null) {
            nameMode = true;
            nameCursor = 0;
            textX = 8;
            nameChars = aNameChars;
        } else {
            nameMode = false;
        }
        if (visibleCount > 13) {
            visibleCount = 13;
        }
    }

    /**
     * AddString and paint both use this gap for row heights. RemoveAll resets it to 2, so set it
     * after RemoveAll and before adding rows.
     */
    public void setLineGap(int aValue) {
        lineGap = aValue;
    }

    /**
     * Does not recount visibleCount. The next AddString measures with the new header.
     */
    public void SetString(String aObject) {
        header = aObject;
    }

    public void refresh() {
        if (nameMode) {
            nameCursor = 0;
        } else {
            if (items != null) {
                selectedIndex = 0;
                // Selects the first row within the first page whose isSelectable() is true. If there is
                // none, it stays at 0. The window restarts at the top.
                for (int i1 = 0; i1 < items.size() && i1 < visibleCount; i1++) {
                    if (((Item) items.elementAt(i1)).isSelectable()) {
                        selectedIndex = i1;
                        break;
                    }
                }
                // The window restarts at row 0 and spans at most visibleCount rows. An empty list
                // gives lastVisible -1, so paint draws no rows.
                firstVisible = 0;
                lastVisible = items.size() - 1;
                if (lastVisible > visibleCount - 1) {
                    lastVisible = visibleCount - 1;
                }
            }
        }
    }

    /**
     * Wraps the selection to the bottom when moving up past the top row. It picks the last
     * selectable row, searching down to index 1 only; if none is found it picks the final row.
     */
    public void selectLast() {
        selectedIndex = items.size() - 1;
        for (int i1 = items.size() - 1; i1 > 0; i1--) {
            if (((Item) items.elementAt(i1)).isSelectable()) {
                selectedIndex = i1;
                break;
            }
        }
        // The window ends at the last item and starts visibleCount rows earlier, or at 0 for a
        // short list.
        firstVisible = items.size() - visibleCount;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        lastVisible = items.size() - 1;
        if (lastVisible > selectedIndex + visibleCount) {
            lastVisible = selectedIndex + visibleCount;
        }
    }

    /**
     * Appends the row, then rebuilds visibleCount from scratch. This replaces the constructor's
     * estimate and its cap of 13.
     */
    public void AddString(Item aObject) {
        int i1 = margin;
        visibleCount = 1;
        items.addElement(aObject);
        if (!header.equals("")) {
            i1 = titleFont.getBaselinePosition() + 2;
        }
        if (height < 100) {
            i1++;
        } else {
            i1 += 4;
        }
        // Counts how many earlier rows fit below the title and top gap. With no title, height 160
        // and selectable rows 16 pixels tall, i1 starts at 5; the ninth row reaches 149, which is
        // past 148, so the count stops at 9.
        for (int i2 = 0; i2 < items.size() - 1; i2++) {
            if (((Item) items.elementAt(i2)).isSelectable()) {
                i1 += bodyFont.getBaselinePosition() + lineGap;
            } else {
                // Rows whose isSelectable() is false take the larger of LabelItem.getBaseline() and i.m_tryaI[5], plus
                // lineGap. paint steps rows with the same formula, so both must change together or
                // the row count stops matching what is drawn.
                i1 += (LabelItem.getBaseline() >= i.m_tryaI[5] ? LabelItem.getBaseline() : i.m_tryaI[5]) + lineGap;
            }
            if (i1 > height - (margin << 1) - 10) {
                break;
            }
            visibleCount++;
        }
        refresh();
    }

    /**
     * Clears the rows and layout values but leaves selectedIndex, firstVisible and lastVisible
     * alone. The refresh inside the next AddString resets them.
     */
    public void RemoveAll() {
        margin = 1;
        visibleCount = 1;
        lineGap = 2;
        blinkFrame = 0;
        items.removeAllElements();
    }

    public void moveDown() {
        boolean flag = false;
        if (nameMode) {
            // Cycle the letter under the cursor backwards through Z..A and space
            if (nameChars[nameCursor] == 32) {
                nameChars[nameCursor] = 90;
            } else {
                nameChars[nameCursor]--;
                if (nameChars[nameCursor] < 65) {
                    nameChars[nameCursor] = 32;
                }
            }
        } else {
            if (items.size() != 0) {
                // When the selected row's isSelectable() is false, the window just scrolls one row and
                // selects the new bottom row. Past the last item it wraps back to the top through
                // refresh.
                Item element = (Item) items.elementAt(selectedIndex);
                // Example: window 0 to 4, selection 3, rows 4 and 5 not selectable. The selection
                // moves to 4, the search up to row 5 finds nothing, and the window scrolls to 1..5
                // with row 4 selected. The next call takes the other branch.
                if (element.isSelectable()) {
                    selectedIndex++;
                    if (selectedIndex > items.size() - 1) {
                        refresh();
                        return;
                    }
                    int k;
                    // Searches one row past the bottom of the window, so a selectable row just off
                    // screen can be selected and then scrolled into view below.
                    for (k = selectedIndex; k <= lastVisible + 1 && k < items.size(); k++) {
                        if (((Item) items.elementAt(k)).isSelectable()) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        selectedIndex = k;
                    } else if (lastVisible < items.size() - 1) {
                        lastVisible++;
                        firstVisible++;
                    } else {
                        // Nothing selectable below and no more rows, so the selection stays where
                        // it was.
                        selectedIndex--;
                    }
                    // The selection ran off the bottom, so the window scrolls one row and the
                    // selection pins to the new bottom row.
                    if (selectedIndex > lastVisible) {
                        firstVisible++;
                        lastVisible++;
                        if (lastVisible > items.size() - 1) {
                            lastVisible = items.size() - 1;
                        }
                        selectedIndex = lastVisible;
                    }
                } else {
                    // Reaching the end while on a row that is not selectable wraps to the top, the
                    // same as stepping past the last item.
                    lastVisible++;
                    if (lastVisible > items.size() - 1) {
                        refresh();
                        return;
                    }
                    selectedIndex = lastVisible;
                    firstVisible++;
                }
            }
        }
    }

    public void moveUp() {
        boolean flag = false;
        if (nameMode) {
            // Cycle the letter under the cursor forwards through A..Z and space
            if (nameChars[nameCursor] == 32) {
                nameChars[nameCursor] = 65;
            } else {
                nameChars[nameCursor]++;
                if (nameChars[nameCursor] > 90) {
                    nameChars[nameCursor] = 32;
                }
            }
        } else {
            if (items.size() != 0) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectLast();
                    return;
                }
                int k;
                // Searches only up to the top of the window. A selectable row above it is reached
                // by scrolling one row at a time through the branch below.
                for (k = selectedIndex; k >= firstVisible; k--) {
                    if (((Item) items.elementAt(k)).isSelectable()) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    selectedIndex = k;
                    if (selectedIndex < firstVisible) {
                        firstVisible--;
                        if (firstVisible < 0) {
                            selectedIndex = 0;
                            firstVisible = 0;
                        }
                        if (items.size() > visibleCount - 1) {
                            lastVisible--;
                        }
                    }
                } else if (firstVisible > 0) {
                    // lastVisible shrinks only when the list has at least visibleCount rows, so
                    // the window keeps its full height. The selection stays on the decremented,
                    // possibly non-selectable, row.
                    firstVisible--;
                    if (items.size() > visibleCount - 1) {
                        lastVisible--;
                    }
                } else {
                    // No selectable row at or above the selection on the first page, so it wraps
                    // to the bottom.
                    selectLast();
                }
            }
        }
    }

    public void onKey(int aKeyCode) {
        if (nameMode) {
            switch (aKeyCode) {
                case 1:
                    // Key 1 confirms a slot and advances; on the third slot it calls
                    // micro.m_trym._aevV with parent. Keys 2 and 3 move the cursor right or left,
                    // clamped to 0..2.
                    if (nameCursor == 2) {
                        micro.m_trym._aevV(parent, false);
                    } else {
                        nameCursor++;
                    }
                    break;

                case 2:
                    nameCursor++;
                    if (nameCursor > 2) {
                        nameCursor = 2;
                    }
                    break;

                case 3:
                    nameCursor--;
                    if (nameCursor < 0) {
                        nameCursor = 0;
                    }
                    break;
            }
        } else if (selectedIndex != -1) {
            // The key goes to the first item at or after the selection whose isSelectable() is true. With
            // selectedIndex -1, keys are ignored.
            for (int i1 = selectedIndex; i1 < items.size(); i1++) {
                Item element;
                if ((element = (Item) items.elementAt(i1)) != null && element.isSelectable()) {
                    element.onKey(aKeyCode);
                    break;
                }
            }
        }
    }

    /**
     * In name mode it draws the title, the three letters and a caret. In list mode it draws the
     * header, the rows in the window, the selection cursor and the indicators 2 and 3 from
     * _aGraphicsIIV when rows are hidden above or below.
     */
    protected void paint(Graphics aGraphics) {
        if (nameMode) {
            aGraphics.setColor(0, 0, 20);
            aGraphics.setFont(titleFont);
            int i1 = 1;
            aGraphics.drawString("Enter Name", textX, i1, Graphics.TOP | Graphics.LEFT);
            i1 += titleFont.getHeight() + (lineGap << 2);
            aGraphics.setFont(bodyFont);
            for (int i2 = 0; i2 < 3; i2++) {
                // Each slot is one 'W' wide, the widest glyph, so the three letters and the caret
                // stay in fixed columns.
                aGraphics.drawChar((char) nameChars[i2], textX + (i2 * bodyFont.charWidth('W') + 1), i1, Graphics.TOP | Graphics.HCENTER);
                if (i2 == nameCursor) {
                    aGraphics.drawChar('^', textX + (i2 * bodyFont.charWidth('W') + 1), i1 + bodyFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
            }
        } else {
            aGraphics.setColor(0, 0, 0);
            int y = margin;
            if (!header.equals("")) {
                aGraphics.setFont(titleFont);
                aGraphics.drawString(header, textX, y, Graphics.TOP | Graphics.LEFT);
                y += titleFont.getBaselinePosition() + 2;
            }
            if (firstVisible > 0) {
                micro.GCanvas._aGraphicsIIV(aGraphics, 2, textX - 3, y);
            }
            if (height < 100) {
                y++;
            } else {
                y += 4;
            }
            aGraphics.setFont(bodyFont);
            for (int row = firstVisible; row < lastVisible + 1; row++) {
                Item element = (Item) items.elementAt(row);
                aGraphics.setColor(0, 0, 0);
                element.paint(aGraphics, y, itemTextX);
                if (row == selectedIndex && element.isSelectable()) {
                    // Clips to one m_amI by m_nullI cell, centred on textX and on the middle of
                    // the body baseline. The clip is restored to the full screen afterwards so
                    // later rows are not cut.
                    int cursorX = textX - micro.GCanvas.m_amI / 2;
                    int cursorY = y + bodyFont.getBaselinePosition() / 2 - micro.GCanvas.m_nullI / 2;
                    aGraphics.setClip(cursorX, cursorY, micro.GCanvas.m_amI, micro.GCanvas.m_nullI);
                    // Shifts the image so that cell (blinkFrame % 6, blinkFrame / 6) of skin[0][5]
                    // lands in the clip. For example, frame 8 shows column 2, row 1.
                    aGraphics.drawImage(micro.GCanvas.skin[0][5], cursorX - micro.GCanvas.m_amI * (blinkFrame % 6), cursorY - micro.GCanvas.m_nullI * (blinkFrame / 6), Graphics.TOP | Graphics.LEFT);
                    aGraphics.setClip(0, 0, width, height);
                    blinkFrame++;
                    if (blinkFrame > 30) {
                        blinkFrame = 0;
                    }
                }
                if (element.isSelectable()) {
                    y += bodyFont.getBaselinePosition() + lineGap;
                } else {
                    y += (LabelItem.getBaseline() >= i.m_tryaI[5] ? LabelItem.getBaseline() : i.m_tryaI[5]) + lineGap;
                }
            }
            // Rows remain below the window. The indicator goes 2 pixels above the next row's top,
            // or is pulled up to height minus i.m_tryaI[3] when it would not fit on screen.
            if (items.size() > lastVisible && lastVisible != items.size() - 1) {
                if (i.m_tryaI[3] + y > height) {
                    micro.GCanvas._aGraphicsIIV(aGraphics, 3, textX - 3, height - i.m_tryaI[3]);
                } else {
                    micro.GCanvas._aGraphicsIIV(aGraphics, 3, textX - 3, y - 2);
                }
            }
        }
    }

    public void setParent(TextBox aMenu) {
        parent = aMenu;
    }

    public TextBox getParent() {
        return parent;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Unlike RemoveAll, this also zeroes the window and sets selectedIndex to -1, so onKey ignores
     * list keys until refresh runs.
     */
    public void clear() {
        items.setSize(0);
        firstVisible = lastVisible = 0;
        selectedIndex = -1;
    }

    public String getName() {
        // Builds the string from the current bytes in the platform's default encoding. Spaces in
        // unset slots stay in the result.
        return new String(nameChars);
    }

    public byte[] getNameBytes() {
        return nameChars;
    }

    /**
     * Restarts from refresh, then steps the selection down one row at a time, ignoring
     * isSelectable. The window scrolls whenever the selection passes the bottom. With visibleCount
     * 5 and anIndex 7, the window ends at 3..7. If refresh already selected a row past anIndex,
     * the loop does not run.
     */
    public void moveSelectionTo(int anIndex) {
        for (refresh(); selectedIndex < anIndex; ) {
            selectedIndex++;
            if (selectedIndex > lastVisible) {
                firstVisible++;
                lastVisible++;
            }
        }
    }

}
