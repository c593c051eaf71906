/*
 * Checks MainActivity's fragment stack under plain Robolectric, with no sign-in or server. Pushing
 * keeps only the top fragment visible, navigateBack pops, and popFragmentsTo trims back to the
 * root. On the root, back must be pressed twice within a window to finish the activity. The tests
 * read fragmentStack and exitArmed directly, so both must stay visible to this package.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollanex.fragment.FragmentMain;
import com.sollanex.fragment.FragmentProduct;
import com.sollanex.fragment.FragmentSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {
    /**
     * Fragment transactions are committed through the main looper, so this drains it before any
     * state is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushPopAndPopToRootThenTwoPressExit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // After setup the root fragment is FragmentMain.
        assertTrue(main.getCurrentFragment() instanceof FragmentMain);
        main.pushFragment(FragmentProduct.newInstance("p1"));
        main.pushFragment(FragmentSearch.newInstance());
        idle();
        assertEquals(3, main.fragmentStack.size());
        assertTrue(main.getCurrentFragment().isVisible());
        // Index 1, the product screen, stays on the stack but hidden under search.
        assertFalse(main.fragmentStack.get(1).isVisible());

        main.navigateBack();
        idle();
        assertTrue(main.getCurrentFragment() instanceof FragmentProduct);
        assertTrue(main.getCurrentFragment().isVisible());

        main.pushFragment(FragmentSearch.newInstance());
        // Pops the freshly pushed search and the product screen in one call, leaving only the root
        // entry.
        main.popFragmentsTo(1);
        idle();
        assertEquals(1, main.fragmentStack.size());
        assertTrue(main.getCurrentFragment().isVisible());

        // back on the last screen asks first; a second press in the window leaves
        main.navigateBack();
        assertEquals(main.getString(R.string.prompt_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.navigateBack();
        // The second press inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitPromptRearmsAfterTheWindow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.navigateBack();
        // Right after the first press the prompt is pending, so exitArmed is false.
        assertFalse(main.exitArmed);
        Thread.sleep(2300);
        // No idle or clock advance happens in between, so rearming follows wall-clock time and the
        // window is shorter than 2.3 s.
        assertTrue(main.exitArmed);
        main.navigateBack();
        // A press after the window only prompts again.
        assertFalse(main.isFinishing());
    }
}
