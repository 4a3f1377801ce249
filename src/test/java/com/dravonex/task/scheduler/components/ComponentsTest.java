/*
 * Drives the repeat options sheet, the recurring setter and the date selector inside a bare
 * AppCompatActivity host. Each test registers a listener that appends what it hears to told, so
 * assertions check both which callbacks fired and their order. Day selection shows as a background
 * on the day's label, which highlighted tests. Dialogs and fragment transactions need Screens.idle
 * before their views can be inspected.
 */
package com.dravonex.task.scheduler.components;

import static com.dravonex.task.scheduler.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.Screens;
import com.dravonex.task.scheduler.dialogs.RepeatOptDialog;
import com.dravonex.task.scheduler.domains.RepeatHelper;
import com.dravonex.task.scheduler.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Every listener call is appended here in order, so a test's index checks depend on the order
     * of its taps.
     */
    private final ArrayList<Object> told = new ArrayList<>();

    private static RepeatHelper monAndWed() {
        RepeatHelper helper = new RepeatHelper();
        helper.setMon(true);
        helper.setWed(true);
        return helper;
    }

    /**
     * A selected day's label has a background drawable, and an unselected one has none.
     */
    private static boolean highlighted(View parent, int labelId) {
        return parent.findViewById(labelId).getBackground() != null;
    }

    private View showRepeatSheet(RepeatHelper helper, boolean repeating) {
        // The listener appends the helper and then the repeat flag, so a single Set fills told
        // with exactly two entries.
        new RepeatOptDialog(host, (repeatHandler, isRepeat) -> {
            told.add(repeatHandler);
            told.add(isRepeat);
        }, helper, repeating).show(host.getSupportFragmentManager(), "repeat");
        // Idling lets the show transaction commit, so findFragmentByTag returns the dialog with
        // its view built.
        Screens.idle();
        return ((RepeatOptDialog) host.getSupportFragmentManager().findFragmentByTag("repeat")).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void repeatSheetTogglesDaysAndHandsOnTheChoice() {
        View sheet = showRepeatSheet(monAndWed(), true);
        assertEquals("Every Mon, Wed", text(sheet, R.id.lblSelectedDateDisplay));
        assertTrue(highlighted(sheet, R.id.lblWedDisplay));
        assertFalse(highlighted(sheet, R.id.lblFriDisplay));
        assertTrue(((Switch) sheet.findViewById(R.id.switchRepeat)).isChecked());

        tap(sheet.findViewById(R.id.layoutBtnMon));
        tap(sheet.findViewById(R.id.layoutBtnFri));
        // Taps toggle days: Mon goes off and Fri comes on, so Monday and Wednesday become "Every
        // Wed, Fri".
        assertEquals("Every Wed, Fri", text(sheet, R.id.lblSelectedDateDisplay));
        assertFalse(highlighted(sheet, R.id.lblMonDisplay));
        assertTrue(highlighted(sheet, R.id.lblFriDisplay));
        // Turning off a switch that started checked makes the flag handed over false.
        tap(sheet.findViewById(R.id.switchRepeat));
        tap(sheet.findViewById(R.id.layoutBtnSet));

        RepeatHelper chosen = (RepeatHelper) told.get(0);
        assertFalse(chosen.isMon());
        assertTrue(chosen.isWed());
        assertTrue(chosen.isFri());
        assertFalse(chosen.isSun());
        assertEquals(false, told.get(1));
        // Set dismisses the sheet, removing the fragment.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("repeat"));
    }

    @Test
    public void repeatSheetSaysEveryDayAndCancelHandsNothing() {
        View sheet = showRepeatSheet(monAndWed(), false);
        for (int day : new int[]{R.id.layoutBtnTue, R.id.layoutBtnThurs, R.id.layoutBtnFri, R.id.layoutBtnSat, R.id.layoutBtnSun}) {
            tap(sheet.findViewById(day));
        }
        // With all seven days on, the summary reads "Every day" instead of a list of days.
        assertEquals("Every day", text(sheet, R.id.lblSelectedDateDisplay));

        // Cancel dismisses the sheet without calling the listener.
        tap(sheet.findViewById(R.id.layoutBtnCancel));
        assertTrue(told.isEmpty());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("repeat"));
    }

    @Test
    public void recurringSetterShowsDaysAndTellsItsListener() {
        // Built in code with no attribute set, then made the host's content so its views can be
        // found and tapped.
        RecurringSetterComp setter = new RecurringSetterComp(host, null);
        host.setContentView(setter);
        setter.setRecurringSettingListeners(new RecurringSetterComp.RecurringSettingListeners() {
            @Override
            public void onRepeatChange(boolean isRepeating) {
                told.add(isRepeating);
            }

            @Override
            public void onSettingClicked() {
                told.add("options");
            }
        });
        RepeatHelper helper = monAndWed();
        setter.setRecurringDisplay(helper);
        assertTrue(highlighted(setter, R.id.lblMonDisplay));
        assertFalse(highlighted(setter, R.id.lblThursDisplay));
        // The setter keeps the very helper instance it was given.
        assertSame(helper, setter.getRepeatHelper());

        // The switch starts off, so the first tap reports true and shows ic_recurring, and the
        // second reports false and shows ic_not_recurring.
        tap(setter.findViewById(R.id.switchRepeat));
        assertTrue(setter.isRepeating());
        ImageView icon = setter.findViewById(R.id.imgVwRecurringDisplay);
        assertEquals(R.drawable.ic_recurring, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(setter.findViewById(R.id.switchRepeat));
        assertEquals(R.drawable.ic_not_recurring, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(setter.findViewById(R.id.layoutBtnRepeatOpt));

        // Each switch tap and the options tap call the listener once, in tap order.
        assertEquals(3, told.size());
        assertEquals(true, told.get(0));
        assertEquals(false, told.get(1));
        assertEquals("options", told.get(2));
    }

    @Test
    public void dateSelectorStepsAndPicksDays() {
        DateSelectorComp selector = new DateSelectorComp(host, null);
        host.setContentView(selector);
        selector.setOnDateSelectedListener(told::add);
        // Formatting the current time to a day-only string and parsing it back drops the time of
        // day, giving the value the selector starts on.
        long today = DateUtil.convertStringToEpoch(DateUtil.convertLongToStringDate(System.currentTimeMillis(), "dd/MM/yyyy"), "dd/MM/yyyy");
        assertEquals(DateUtil.convertLongToStringDate(today, "EEE, d MMM yyyy"), text(selector, R.id.lblSelectedDate));

        // the next day after a month's last rolls into the next month
        selector.setSelectedDateDisplay(DateUtil.convertStringToEpoch("31/01/2027", "dd/MM/yyyy"));
        tap(selector.findViewById(R.id.layoutBtnNextDate));
        // One step forward from a month's last day lands on the next month's first day.
        assertEquals("Mon, 1 Feb 2027", text(selector, R.id.lblSelectedDate));
        tap(selector.findViewById(R.id.layoutBtnPrevDate));
        tap(selector.findViewById(R.id.layoutBtnPrevDate));
        // Two steps back from there land two days earlier, one day before the month's last day.
        assertEquals("Sat, 30 Jan 2027", text(selector, R.id.lblSelectedDate));

        tap(selector.findViewById(R.id.layoutBtnSelectDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.updateDate(2027, Calendar.MARCH, 5);
        // Setting the picker's date and then pressing its positive button delivers the picked date
        // to the selector, which updates its label and notifies the listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("Fri, 5 Mar 2027", text(selector, R.id.lblSelectedDate));

        assertEquals(4, told.size());
        assertEquals(DateUtil.convertStringToEpoch("01/02/2027", "dd/MM/yyyy"), told.get(0));
        // Entry 1 holds the month's last day again, from the first step back, so it is not checked
        // here.
        assertEquals(DateUtil.convertStringToEpoch("30/01/2027", "dd/MM/yyyy"), told.get(2));
        assertEquals(DateUtil.convertStringToEpoch("05/03/2027", "dd/MM/yyyy"), told.get(3));
        assertEquals(DateUtil.convertStringToEpoch("05/03/2027", "dd/MM/yyyy"), selector.getSelectedDate());
    }
}
