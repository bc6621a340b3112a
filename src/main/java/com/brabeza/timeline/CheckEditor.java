package com.brabeza.timeline;

/**
 * A milestone's box in the network diagram: a task box with pointed ends.
 */
class CheckEditor extends TextEditor {

    CheckEditor(FieldDescriptor source, GraphPanel controller) {
        super(source, controller);
    }

    // 18 wider on the left, where LinkGridPanel places it, and as much on the right
    @Override
    public int getFullWidth() {
        return 238;
    }

    @Override
    int[] outlineX() {
        // The points go clockwise from the left tip. x runs 0 to 237 inside the full width of 238,
        // and the tips sit at 37, halfway down 73.
        return new int[] {0, 18, 220, 237, 220, 18};
    }

    @Override
    int[] outlineY() {
        return new int[] {37, 0, 0, 37, 73, 73};
    }
}
