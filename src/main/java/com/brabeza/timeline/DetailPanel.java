/*
 * Shows a DetailView for a Paginator inside a horizontal Box. createBox must build that box before
 * getComponent or showDetails is used.
 */
package com.brabeza.timeline;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.Task;

public class DetailPanel implements DetailContainer
{

    private Box box = null;
    private DetailView detailView = null;
    JScrollPane scrollPane = null;

    public DetailPanel()
    {
    }

    public void createBox()
    {
        box = Box.createHorizontalBox();
    }

    public int getTabIndex()
    {
        return 7;
    }

    public JComponent getComponent()
    {
        return box;
    }

    public void onSelect(Task task)
    {
    }

    public void showDetails(Paginator p)
    {
        // A fresh view is built when there is none yet, when it is hidden, or when the paginator's
        // items differ from its own. Otherwise the current view is only updated.
        if (detailView == null || !detailView.isVisible() || !detailView.getItems().equals(p.getItems()))
        {
            detailView = new DetailView(p);
            if (Paginator.enabled)
            {
                detailView.update(p);
            }
        } else
        {
            detailView.update(p);
        }
        // The box contents are replaced between the beginBusy and endBusy calls.
        SPVFrame.beginBusy();
        box.removeAll();
        scrollPane = new JScrollPane(detailView);
        box.add(scrollPane);
        box.setVisible(true);
        SPVFrame.endBusy();
    }
}
