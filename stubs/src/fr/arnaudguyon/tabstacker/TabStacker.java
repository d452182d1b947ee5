// Stand-in for fr.arnaudguyon.tabstacker.TabStacker (TabStacker library, not served by the
// registry), written from this app's callers: one stack of fragments per tab name, shown in one
// container of a FragmentManager. Only the top fragment of the current tab is in the container;
// the others are kept here with their saved state and come back when they are on top again.
// Transactions are committed allowing state loss: the stacks themselves are kept here.
package fr.arnaudguyon.tabstacker;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabStacker {

    public enum PresentReason { NEW_FRAGMENT, TAB_CHANGED, BACK }

    public enum DismissReason { REPLACED, TAB_CHANGED, BACK }

    /** Implemented by the fragments of the stacks. */
    public interface TabStackInterface {
        void onTabFragmentPresented(PresentReason reason);

        void onTabFragmentDismissed(DismissReason reason);

        /** The fragment leaves the screen but stays in its stack: it may write to outState and
         * returns its view, whose state is given back to the new view in restoreView. */
        View onSaveTabFragmentInstance(Bundle outState);

        void onRestoreTabFragmentInstance(Bundle savedInstanceState);
    }

    private static final String KEY = "tabstacker:";
    private static final String VIEW_STATE = KEY + "view";

    private static class Entry {
        final String tag;
        final Fragment fragment;
        final AnimationSet anim;
        Fragment.SavedState state; // the fragment's state while it is out of the container
        Bundle tabState;           // what onSaveTabFragmentInstance wrote, until restoreView

        Entry(String tag, Fragment fragment, AnimationSet anim) {
            this.tag = tag;
            this.fragment = fragment;
            this.anim = anim;
        }
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<String, List<Entry>> tabs = new LinkedHashMap<>();
    private String currentTab = "";
    private int nextId;

    public TabStacker(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public String getCurrentTabName() {
        return currentTab;
    }

    public int getCurrentTabSize() {
        return stack().size();
    }

    public Fragment getCurrentTopFragment() {
        Entry top = top();
        return top == null ? null : top.fragment;
    }

    /** Makes tabName the current tab and shows its top fragment; false when that tab has none yet
     * (the next replaceFragment starts it). */
    public boolean switchToTab(String tabName) {
        if (tabName.equals(currentTab)) return top() != null;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Entry old = top();
        if (old != null) leave(ft, old, DismissReason.TAB_CHANGED);
        currentTab = tabName;
        Entry top = top();
        if (top != null) enter(ft, top);
        ft.commitAllowingStateLoss();
        if (top != null) presented(top, PresentReason.TAB_CHANGED);
        return top != null;
    }

    /** Pushes fragment on the current tab, animated with anim (null: no animation). */
    public void replaceFragment(Fragment fragment, AnimationSet anim) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (anim != null) ft.setCustomAnimations(anim.enter, anim.exit);
        Entry old = top();
        if (old != null) leave(ft, old, DismissReason.REPLACED);
        Entry entry = new Entry(currentTab + "#" + nextId++, fragment, anim);
        List<Entry> stack = tabs.get(currentTab);
        if (stack == null) tabs.put(currentTab, stack = new ArrayList<>());
        stack.add(entry);
        ft.add(containerId, fragment, entry.tag);
        ft.commitAllowingStateLoss();
        presented(entry, PresentReason.NEW_FRAGMENT);
    }

    /** Pops the top fragment of the current tab; false when the tab has one fragment or none. */
    public boolean onBackPressed() {
        return popTo(stack().size() - 1, true);
    }

    /** Pops the current tab down to its first fragment. */
    public void popToTop(boolean animated) {
        popTo(1, animated);
    }

    private boolean popTo(int size, boolean animated) {
        List<Entry> stack = stack();
        if (size < 1 || stack.size() <= size) return false;
        Entry popped = stack.remove(stack.size() - 1);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (animated && popped.anim != null) ft.setCustomAnimations(popped.anim.popEnter, popped.anim.popExit);
        ft.remove(popped.fragment);
        dismissed(popped, DismissReason.BACK);
        while (stack.size() > size) dismissed(stack.remove(stack.size() - 1), DismissReason.BACK);
        Entry top = top();
        enter(ft, top);
        ft.commitAllowingStateLoss();
        presented(top, PresentReason.BACK);
        return true;
    }

    /** Called by a fragment of the stacks with its new view (onViewCreated): gives back what the
     * fragment saved when it left the screen. */
    public void restoreView(Fragment fragment, View view) {
        Entry entry = find(fragment);
        if (entry == null || entry.tabState == null) return;
        Bundle tabState = entry.tabState;
        entry.tabState = null;
        SparseArray<Parcelable> viewState = tabState.getSparseParcelableArray(VIEW_STATE);
        if (viewState != null) view.restoreHierarchyState(viewState);
        if (fragment instanceof TabStackInterface) {
            ((TabStackInterface) fragment).onRestoreTabFragmentInstance(tabState);
        }
    }

    public void saveInstance(Bundle outState) {
        ArrayList<String> names = new ArrayList<>(tabs.keySet());
        for (String name : names) {
            ArrayList<Bundle> list = new ArrayList<>();
            for (Entry entry : tabs.get(name)) {
                Bundle b = new Bundle();
                b.putString("tag", entry.tag);
                b.putString("class", entry.fragment.getClass().getName());
                b.putBundle("args", entry.fragment.getArguments());
                b.putBundle("tabState", entry.tabState);
                // null for the shown fragment: the FragmentManager saves and restores that one
                b.putParcelable("state", entry.state);
                if (entry.anim != null) {
                    b.putIntArray("anim", new int[] {entry.anim.enter, entry.anim.exit, entry.anim.popEnter, entry.anim.popExit});
                }
                list.add(b);
            }
            outState.putParcelableArrayList(KEY + "tab:" + name, list);
        }
        outState.putStringArrayList(KEY + "tabs", names);
        outState.putString(KEY + "current", currentTab);
        outState.putInt(KEY + "next", nextId);
    }

    /** Rebuilds the stacks saved by saveInstance, once the FragmentManager has restored the
     * fragment it was showing. */
    public void restoreInstance(Bundle savedInstanceState) {
        ArrayList<String> names = savedInstanceState.getStringArrayList(KEY + "tabs");
        if (names == null) return;
        tabs.clear();
        for (String name : names) {
            List<Entry> stack = new ArrayList<>();
            ArrayList<Bundle> list = savedInstanceState.getParcelableArrayList(KEY + "tab:" + name);
            for (Bundle b : list) {
                String tag = b.getString("tag");
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) fragment = instantiate(b.getString("class"), b.getBundle("args"));
                int[] a = b.getIntArray("anim");
                Entry entry = new Entry(tag, fragment, a == null ? null : new AnimationSet(a[0], a[1], a[2], a[3]));
                entry.state = b.getParcelable("state");
                entry.tabState = b.getBundle("tabState");
                stack.add(entry);
            }
            tabs.put(name, stack);
        }
        currentTab = savedInstanceState.getString(KEY + "current", "");
        nextId = savedInstanceState.getInt(KEY + "next");
    }

    private static Fragment instantiate(String className, Bundle args) {
        try {
            Fragment fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
    }

    private List<Entry> stack() {
        List<Entry> stack = tabs.get(currentTab);
        return stack == null ? new ArrayList<Entry>() : stack;
    }

    private Entry top() {
        List<Entry> stack = stack();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Entry find(Fragment fragment) {
        for (List<Entry> stack : tabs.values()) {
            for (Entry entry : stack) if (entry.fragment == fragment) return entry;
        }
        return null;
    }

    /** The entry leaves the container but stays in its stack. */
    private void leave(FragmentTransaction ft, Entry entry, DismissReason reason) {
        entry.tabState = new Bundle();
        if (entry.fragment instanceof TabStackInterface) {
            View view = ((TabStackInterface) entry.fragment).onSaveTabFragmentInstance(entry.tabState);
            if (view != null) {
                SparseArray<Parcelable> viewState = new SparseArray<>();
                view.saveHierarchyState(viewState);
                entry.tabState.putSparseParcelableArray(VIEW_STATE, viewState);
            }
        }
        dismissed(entry, reason);
        // a fragment whose add is still pending has no state yet
        if (entry.fragment.isAdded()) entry.state = fragmentManager.saveFragmentInstanceState(entry.fragment);
        ft.remove(entry.fragment);
    }

    /** The entry goes back into the container, with the state it had when it left. */
    private void enter(FragmentTransaction ft, Entry entry) {
        // a fragment still leaving (pending or animated removal) keeps its state in the manager
        if (!entry.fragment.isAdded() && !entry.fragment.isRemoving()) entry.fragment.setInitialSavedState(entry.state);
        entry.state = null;
        ft.add(containerId, entry.fragment, entry.tag);
    }

    private static void presented(Entry entry, PresentReason reason) {
        if (entry.fragment instanceof TabStackInterface) {
            ((TabStackInterface) entry.fragment).onTabFragmentPresented(reason);
        }
    }

    private static void dismissed(Entry entry, DismissReason reason) {
        if (entry.fragment instanceof TabStackInterface) {
            ((TabStackInterface) entry.fragment).onTabFragmentDismissed(reason);
        }
    }
}
