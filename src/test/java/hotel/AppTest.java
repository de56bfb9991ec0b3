/*
 * Drives the hotel booking window through TestFX the way a user would, with a fresh App started on
 * the stage before each test. The helpers find controls by the label at the start of their row
 * (beside) or by their text (labeled), then enter values (pick, type). press clicks a button and
 * returns the title and text of the alert it opens, after closing it with OK. The tests check the
 * initial form, date validation, overlap rules per room type, and searches by check-in date and by
 * name.
 */
package hotel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class AppTest {
	private static final LocalDate JAN_3 = LocalDate.of(2027, 1, 3);
	/**
	 * Expected search text for the three-night Suite stay that several tests book, from JAN_3 to
	 * JAN_3 plus three days.
	 */
	private static final String ANN_LEE = "Guest Name: Ann Lee\nRoom Type: Suite\nCheck-in Date: 2027-01-03\n"
			+ "Check-out Date: 2027-01-06\nTotal Cost: $600.0\n";

	/**
	 * Kept so press can give focus back to the window and the title check can read it.
	 */
	private Stage stage;

	@Start
	void start(Stage stage) {
		this.stage = stage;
		new App().start(stage);
	}

	@Test
	void startShowsTheBookingForm(FxRobot robot) {
		assertEquals("Jojos Hotellian", stage.getTitle());
		assertEquals("Standard Room", this.<ComboBox<?>>beside(robot, "Room Type:", 1).getValue());
		assertEquals("[Skirt Steak With Chimichuri - $10.99, Butter Chicken with Garlic Naan - $8.5, Surf and Turf - $12.75]",
				this.<ListView<?>>beside(robot, "Menu Items:", 1).getItems().toString());
	}

	@Test
	void reserveConfirmsABookingAndRefusesBadDatesOrASharedNight(FxRobot robot) {
		type(robot, beside(robot, "Guest Name:", 1), "Ann Lee");
		// Only the name is filled and no dates are picked yet, so this press is refused.
		assertEquals("Invalid Dates", press(robot, labeled(robot, "Reserve")).get(0));
		assertEquals("Invalid Dates", reserve(robot, "Suite", JAN_3, JAN_3.minusDays(1), "Ann Lee").get(0));
		assertEquals(List.of("Reservation Successful", "Reservation successful: Ann Lee - Suite - 2027-01-03 to 2027-01-06 - $600.0"),
				reserve(robot, "Suite", JAN_3, JAN_3.plusDays(3), "Ann Lee"));
		// Bob's stay from Jan 5 to Jan 7 shares the night of Jan 5 with Ann's booking, so it is
		// refused.
		assertEquals("Conflict", reserve(robot, "Suite", JAN_3.plusDays(2), JAN_3.plusDays(4), "Bob").get(0));
		// Back to back, after and before it: the check-out day is no night.
		assertEquals("Reservation Successful", reserve(robot, "Suite", JAN_3.plusDays(3), JAN_3.plusDays(5), "Eve").get(0));
		assertEquals("Reservation Successful", reserve(robot, "Suite", JAN_3.minusDays(2), JAN_3, "Cy").get(0));
	}

	@Test
	void reserveKeepsAnotherRoomTypeOnTheSameDates(FxRobot robot) {
		reserve(robot, "Suite", JAN_3, JAN_3.plusDays(3), "Ann Lee");
		// The same dates are accepted here because the overlap check only applies within one room
		// type.
		assertEquals("Reservation Successful", reserve(robot, "Deluxe Room", JAN_3, JAN_3.plusDays(3), "Bob").get(0));
		assertEquals(ANN_LEE, searchByName(robot, "Ann Lee").get(1));
		assertTrue(searchByName(robot, "Bob").get(1).startsWith("Guest Name: Bob\nRoom Type: Deluxe Room\n"));
	}

	@Test
	void searchByCheckInDate(FxRobot robot) {
		reserve(robot, "Suite", JAN_3, JAN_3.plusDays(3), "Ann Lee");
		pick(robot, beside(robot, "Search by Date:", 1), JAN_3);
		// Offset 2 is the button that follows the date picker in the same row.
		assertEquals(List.of("Reservation Information", ANN_LEE), press(robot, beside(robot, "Search by Date:", 2)));
		pick(robot, beside(robot, "Search by Date:", 1), JAN_3.plusDays(1));
		// Jan 4 falls inside Ann's stay, but no booking checks in on that day, so nothing is
		// found.
		assertEquals("No reservation found for the selected date.", press(robot, beside(robot, "Search by Date:", 2)).get(1));
	}

	@Test
	void searchByNameIgnoresCase(FxRobot robot) {
		reserve(robot, "Suite", JAN_3, JAN_3.plusDays(3), "Ann Lee");
		assertEquals(List.of("Reservation Information", ANN_LEE), searchByName(robot, "aNN lEE"));
		assertEquals("No reservation found for the selected name.", searchByName(robot, "Nobody").get(1));
	}

	private List<String> searchByName(FxRobot robot, String name) {
		type(robot, beside(robot, "Search by Name:", 1), name);
		return press(robot, beside(robot, "Search by Name:", 2));
	}

	/** Fills the booking form and presses Reserve, giving the alert's title and text. */
	private List<String> reserve(FxRobot robot, String roomType, LocalDate checkIn, LocalDate checkOut, String guest) {
		robot.clickOn(this.<ComboBox<?>>beside(robot, "Room Type:", 1)).clickOn(labeled(robot, roomType));
		pick(robot, beside(robot, "Check-in Date:", 1), checkIn);
		pick(robot, beside(robot, "Check-out Date:", 1), checkOut);
		type(robot, beside(robot, "Guest Name:", 1), guest);
		return press(robot, labeled(robot, "Reserve"));
	}

	/**
	 * Clicks the node, then reads the alert it opens and closes it with OK. Monocle does not hand the
	 * keyboard back to the window when the alert closes, so the window asks for it again.
	 */
	private List<String> press(FxRobot robot, Node button) {
		robot.clickOn(button);
		DialogPane alert = robot.lookup(".dialog-pane").queryAs(DialogPane.class);
		// The alert's title is read from its own stage, not from the dialog pane.
		List<String> shown = List.of(((Stage) alert.getScene().getWindow()).getTitle(), alert.getContentText());
		robot.clickOn(alert.lookupButton(ButtonType.OK)).interact(stage::requestFocus);
		return shown;
	}

	private void pick(FxRobot robot, DatePicker picker, LocalDate date) {
		// The date is written as text in the picker's own converter format, so the editor parses
		// it back to the same date.
		type(robot, picker.getEditor(), picker.getConverter().toString(date));
	}

	private void type(FxRobot robot, TextField field, String text) {
		// Moving to END and then erasing the field's full length clears any earlier text. ENTER
		// commits it, which a DatePicker editor needs before its value changes.
		robot.clickOn(field).type(KeyCode.END).eraseText(field.getLength()).write(text).type(KeyCode.ENTER);
	}

	private Labeled labeled(FxRobot robot, String text) {
		// Returns the first labeled node whose text matches exactly, such as a Reserve button or a
		// room type in the open combo list.
		return robot.lookup((Labeled node) -> text.equals(node.getText())).query();
	}

	/** The control n places after the label in its row of the form. */
	@SuppressWarnings("unchecked")
	private <T extends Node> T beside(FxRobot robot, String label, int n) {
		Label node = robot.lookup((Label l) -> label.equals(l.getText())).query();
		List<Node> row = node.getParent().getChildrenUnmodifiable();
		// Relies on each label and its controls being siblings in one parent. A wrong T shows up
		// as a ClassCastException at the caller.
		return (T) row.get(row.indexOf(node) + n);
	}
}
