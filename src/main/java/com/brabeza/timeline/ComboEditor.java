package com.brabeza.timeline;

/**
 * A summary task's box in the network diagram: a slanted task box, with the "+/-"
 * ToggleButton over it.
 */
class ComboEditor extends TextEditor {

    ComboEditor(FieldDescriptor source, GraphPanel controller) {
        super(source, controller);
    }

    // 20 wider on the left, where LinkGridPanel places it
    @Override
    public int getFullWidth() {
        return 240;
    }

    @Override
    int[] outlineX() {
        // Top edge 20 to 239 and bottom edge 0 to 219 are both 219 long; each side slants 20
        // across its height of 73.
        return new int[] {20, 239, 219, 0};
    }

    @Override
    int[] outlineY() {
        return new int[] {0, 0, 73, 73};
    }
}
