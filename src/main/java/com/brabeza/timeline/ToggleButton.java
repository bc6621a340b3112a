package com.brabeza.timeline;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.brabeza.Task;

/**
 * The "+/-" button over a summary task's box in the network diagram: it collapses the
 * summary, hiding the tasks under it, or expands it again.
 */
class ToggleButton extends JButton implements ActionListener {

    final LinkGridPanel owner;
    private final Task task;

    ToggleButton(LinkGridPanel owner, Task task) {
        this.owner = owner;
        this.task = task;
        setText(isExpanded() ? "-" : "+");
        setMargin(new Insets(0, 0, 0, 0));
        setFocusable(false);
        setPreferredSize(new Dimension(15, 15));
        setSize(15, 15);
        addActionListener(this);
    }

    // whether the tasks under the summary show
    boolean isExpanded() {
        return LinkGridPanel.getContext(owner).selected.contains(task);
    }

    public void actionPerformed(ActionEvent e) {
        toggle(task.getId());
    }

    static void toggle(ToggleButton button, Integer id) {
        button.toggle(id);
    }

    // collapses or expands the summary with this id, and lays the diagram out again
    private void toggle(Integer id) {
        GraphPanel graph = LinkGridPanel.getContext(owner);
        Task summary = SPVFrame.getModel().getTaskById(id);
        if (!graph.selected.remove(summary)) {
            graph.selected.add(summary);
        }
        graph.refreshAll();
        owner.rebuild();
        graph.refresh();
    }
}
