// Stand-in for the FragNav library: only the members this app calls.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one stack of fragments per tab in a container. Switching tabs detaches the shown fragment
 * and attaches the top of the other tab's stack, creating its root fragment on first use.
 */
public class FragNavController {
    public static final int TAB1 = 0;
    public static final int TAB2 = 1;
    public static final int TAB3 = 2;
    public static final int TAB4 = 3;
    public static final int TAB5 = 4;

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener rootFragmentListener;
    private final List<Stack<Fragment>> stacks = new ArrayList<>();
    private int selectedTab = -1;

    public FragNavController(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager,
                             @IdRes int containerId, RootFragmentListener rootFragmentListener,
                             int numberOfTabs, int startingIndex) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.rootFragmentListener = rootFragmentListener;
        for (int i = 0; i < numberOfTabs; i++) {
            Stack<Fragment> stack = new Stack<>();
            // After a restore the fragment manager already holds the fragments it saved.
            if (savedInstanceState != null) {
                Fragment fragment;
                // Restoring only tests the bundle for null and then looks fragments up by this
                // stub's own tags; the FragNav library instead reads back the selected tab and the
                // stacks that its own instance-state saving wrote into the bundle.
                while ((fragment = fragmentManager.findFragmentByTag(tag(i, stack.size()))) != null) {
                    stack.push(fragment);
                }
                if (!stack.isEmpty() && !stack.peek().isDetached()) {
                    selectedTab = i;
                }
            }
            stacks.add(stack);
        }
        if (selectedTab < 0) {
            switchTab(startingIndex);
        }
    }

    private static String tag(int tab, int depth) {
        return "fragnav:" + tab + ":" + depth;
    }

    public void switchTab(int index) {
        if (index < 0 || index >= stacks.size()) {
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized, Index : "
                    + index + ", current stack size : " + stacks.size());
        }
        if (index == selectedTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.detach(current);
        }
        selectedTab = index;
        Stack<Fragment> stack = stacks.get(index);
        if (stack.isEmpty()) {
            Fragment root = rootFragmentListener.getRootFragment(index);
            stack.push(root);
            transaction.add(containerId, root, tag(index, 0));
        } else {
            transaction.attach(stack.peek());
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Pops the current tab's stack back to its root fragment.
     */
    public void clearStack() {
        Stack<Fragment> stack = stacks.get(selectedTab);
        if (stack.size() <= 1) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.pop());
        }
        transaction.attach(stack.peek());
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Nullable
    public Fragment getCurrentFrag() {
        if (selectedTab < 0 || stacks.get(selectedTab).isEmpty()) {
            return null;
        }
        return stacks.get(selectedTab).peek();
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment);
    }
}
