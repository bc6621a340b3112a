/*
 * Holds up to two detail containers, each with an attached data object, and registers or
 * unregisters both together with the shared ContainerRegistry. The constructors also touch static
 * state: the int form takes SPVFrame's active container and flips toggled when SPVFrame.flowFlag
 * is set, while the four-argument form flips SPVFrame.flowFlag when toggled is already true.
 */
package com.brabeza.timeline;

public class DataPair {

    private DetailContainer first = null;
    private DetailContainer second = null;

    private Object firstData = null;
    private Object secondData = null;

    /**
     * Shared by every instance; only the constructors read it, and only the int constructor
     * changes it.
     */
    public static boolean toggled = false;

    public DataPair(DetailContainer container, Object data) {
        first = container;
        firstData = data;
    }

    /**
     * The type argument is not used; the first container is whatever SPVFrame reports as active at
     * construction time.
     */
    public DataPair(int type, Object data) {

        boolean origin = DataPair.toggled;

        first = SPVFrame.getActiveContainer();
        firstData = data;
        if (SPVFrame.flowFlag)
            DataPair.toggled = !origin;
    }

    public DataPair(DetailContainer container, Object data, DetailContainer c2, Object data2) {

        boolean original = toggled;

        first = container;
        firstData = data;

        second = c2;
        secondData = data2;

        if (original)
            SPVFrame.flowFlag = !SPVFrame.flowFlag;
    }

    /**
     * Register both containers.
     * 
     * @see DetailContainer
     */
    public void register() {

        // Null slots are skipped, so a pair built with one container registers just that one, and
        // unregister below follows the same rule.
        if (first != null)
            ContainerRegistry.getInstance().register(first);

        if (second != null)
            ContainerRegistry.getInstance().register(second);
    }

    public void unregister() {
        if (first != null)
            ContainerRegistry.getInstance().unregister(first);

        if (second != null)
            ContainerRegistry.getInstance().unregister(second);
    }

    // the id of the view the pair comes from
    public int getId() {
        // A pair with no first container reports id 0.
        return first == null ? 0 : first.getTabIndex();
    }

    /**
     * Return the first container.
     */
    public DetailContainer getFirst() {
        return first;
    }

    /**
     * Returns the object attached to the first container.
     */
    public Object getFirstData() {
        return firstData;
    }

    public DetailContainer getSecond() {
        return second;
    }

    public Object getSecondData() {
        return secondData;
    }
}
