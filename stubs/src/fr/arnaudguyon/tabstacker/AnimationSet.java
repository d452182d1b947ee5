// Stand-in for fr.arnaudguyon.tabstacker.AnimationSet (TabStacker library, not served by the
// registry): the four animation resources of a pushed fragment, written from this app's callers.
package fr.arnaudguyon.tabstacker;

public class AnimationSet {

    // enter / exit: the pushed fragment comes in, the one below goes out;
    // popEnter / popExit: on the way back, the one below comes in, the pushed one goes out.
    final int enter, exit, popEnter, popExit;

    public AnimationSet(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
