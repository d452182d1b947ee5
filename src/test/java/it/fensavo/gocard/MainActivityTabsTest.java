/*
 * Checks that each tab of MainActivity keeps its own fragment stack. A card read pushes the meal
 * screen onto tab 1, a visit to tab 2 and back leaves it there, the remove icon pops it, and back
 * on a stack of one fragment changes nothing.
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.fensavo.gocard.fragment.ModifyMealFragment;
import it.fensavo.gocard.fragment.ReadCardFragment;
import it.fensavo.gocard.fragment.RechargeFragment;

import org.junit.Test;

/** MainActivity's tabs, each with its own stack of fragments. */
public class MainActivityTabsTest extends AppHarness {

    @Test
    public void aCardOpensTheNextScreenOfTheTabAndRemovingItPopsBack() throws Exception {
        MainActivity main = loginAndSync();
        assertEquals(MainActivity.TAB1, main.mTabStacker.getCurrentTabName());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);

        main.onMagStripeRead("01000123");
        // idle() lets the pending fragment changes finish before the stack is read.
        idle();
        assertEquals(2, main.mTabStacker.getCurrentTabSize());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ModifyMealFragment);

        // Tab 2 shows its own top fragment, while tab 1 keeps the meal screen pushed before the
        // switch.
        main.onClickOnTab(MainActivity.TAB2);
        idle();
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof RechargeFragment);
        main.onClickOnTab(MainActivity.TAB1);
        idle();
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ModifyMealFragment);

        main.findViewById(R.id.icon_remove).performClick();
        idle();
        assertEquals(1, main.mTabStacker.getCurrentTabSize());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);

        // Back at the root of a tab pops nothing further, so the size stays at 1 and the reader
        // stays on top.
        main.onBackPressed();
        idle();
        assertEquals(1, main.mTabStacker.getCurrentTabSize());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);
    }
}
