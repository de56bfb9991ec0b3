package hotel;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class App extends Application {
	/**
	 * Every confirmed booking, in booking order.
	 */
	private List<Reservation> reservations = new ArrayList<>();
	private ObservableList<MenuItem> menuItems = FXCollections.observableArrayList(
			new MenuItem("Skirt Steak With Chimichuri", 10.99),
			new MenuItem("Butter Chicken with Garlic Naan", 8.50),
			new MenuItem("Surf and Turf", 12.75)
	);

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage primaryStage) {
		primaryStage.setTitle("Jojos Hotellian");

		// Room type selection
		ComboBox<String> roomComboBox = new ComboBox<>();
		roomComboBox.getItems().addAll("Standard Room", "Deluxe Room", "Suite");
		// Preselected so the room type is not null when Reserve is pressed without choosing.
		roomComboBox.setValue("Standard Room");

		// Date fields to collect the check in and check out dates
		DatePicker checkInDatePicker = new DatePicker();
		DatePicker checkOutDatePicker = new DatePicker();

		// Fields to collect guest name
		TextField nameTextField = new TextField();

		// Add menu lists of food items
		ListView<MenuItem> menuListView = new ListView<>();
		menuListView.setItems(menuItems);
		// Range 0 to 10, starting at 0.
		Spinner<Integer> quantitySpinner = new Spinner<>(0, 10, 0);

		// GENERATE BOOKING BUTTON
		Button reserveButton = new Button("Reserve");
		reserveButton.setOnAction(e -> {
			// Reservation getters
			LocalDate checkInDate = checkInDatePicker.getValue();
			LocalDate checkOutDate = checkOutDatePicker.getValue();
			String roomType = roomComboBox.getValue();
			String guestName = nameTextField.getText();
			int quantity = quantitySpinner.getValue();

			// Both dates must be picked, and check-out may not come before check-in
			if (checkInDate == null || checkOutDate == null || checkOutDate.isBefore(checkInDate)) {
				showAlert(Alert.AlertType.ERROR, "Invalid Dates", "Please pick a check-in date and a check-out date on or after it.");
				return;
			}

			// Total cost calculation
			double totalCost = calculateTotalCost(roomType, checkInDate, checkOutDate);

			// Check if selected dates conflict with existing reservations
			// Flag to track if there is a conflict
			boolean conflict = false;

			// Only reservations for the same room type can conflict; other types never block a
			// booking.
			for (Reservation existingReservation : reservations) {
				if (existingReservation.getRoomType().equals(roomType)) {
					// Stays conflict when they share a night. The check-out day is no night, so an
					// existing 3rd–5th stay lets a new 5th–7th stay through.
					if (checkInDate.isBefore(existingReservation.getCheckOutDate()) &&
							checkOutDate.isAfter(existingReservation.getCheckInDate())) {
						conflict = true;
						break;
					}
				}
			}

			if (conflict) {
				showAlert(Alert.AlertType.ERROR, "Conflict", "There is a conflict with existing reservations for the selected dates.");
			} else {
				Reservation reservation = new Reservation(guestName, roomType, checkInDate, checkOutDate, totalCost);
				reservations.add(reservation);
				showAlert(Alert.AlertType.INFORMATION, "Reservation Successful", "Reservation successful: " + reservation);
			}
		});



		// Fields to allow the guest to search for a pre-existing reservation
		DatePicker searchDatePicker = new DatePicker();
		Button searchByDateButton = new Button("Search");
		searchByDateButton.setOnAction(e -> {
			LocalDate searchDate = searchDatePicker.getValue();
			// Matches only the first reservation whose check-in date equals the picked date; days
			// inside a stay are not found.
			Reservation reservation = reservations.stream()
					.filter(existingReservation -> existingReservation.getCheckInDate().equals(searchDate))
					.findFirst()
					.orElse(null);
			if (reservation != null) {
				displayReservationInfo(reservation);
			} else {
				showAlert(Alert.AlertType.INFORMATION, "No Reservation Found", "No reservation found for the selected date.");
			}
		});

		TextField searchNameTextField = new TextField();
		Button searchByNameButton = new Button("Search");
		searchByNameButton.setOnAction(e -> {
			String searchName = searchNameTextField.getText();
			// Show the first reservation whose guest name matches, ignoring case
			reservations.stream()
					.filter(reservation -> reservation.getGuestName().equalsIgnoreCase(searchName))
					.findFirst()
					.ifPresentOrElse(this::displayReservationInfo,
							() -> showAlert(Alert.AlertType.INFORMATION, "No Reservation Found", "No reservation found for the selected name."));
		});

		// Construct the GUI
		VBox root = new VBox(10);
		root.setPadding(new Insets(10));

		// Room Reservation layout
		GridPane reservationPane = new GridPane();
		reservationPane.setHgap(10);
		reservationPane.setVgap(5);
		reservationPane.addRow(0, new Label("Room Type:"), roomComboBox);
		reservationPane.addRow(1, new Label("Check-in Date:"), checkInDatePicker);
		reservationPane.addRow(2, new Label("Check-out Date:"), checkOutDatePicker);
		reservationPane.addRow(3, new Label("Guest Name:"), nameTextField);
		reservationPane.addRow(4, new Label("Menu Items:"), menuListView);
		reservationPane.addRow(5, new Label("Quantity:"), quantitySpinner);
		reservationPane.add(reserveButton, 1, 6);

		// Search by Date layout
		HBox searchByDateBox = new HBox(10);
		searchByDateBox.getChildren().addAll(new Label("Search by Date:"), searchDatePicker, searchByDateButton);

		// Search by Name layout
		HBox searchByNameBox = new HBox(10);
		searchByNameBox.getChildren().addAll(new Label("Search by Name:"), searchNameTextField, searchByNameButton);

		// Add components to main layout
		root.getChildren().addAll(reservationPane, searchByDateBox, searchByNameBox);

		// Construct the main window
		Scene scene = new Scene(root, 400, 400);
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	private double calculateTotalCost(String roomType, LocalDate checkInDate, LocalDate checkOutDate) {
		double ratePerNight;
		switch (roomType) {
			case "Standard Room":
				ratePerNight = 100.00;
				break;
			case "Deluxe Room":
				ratePerNight = 150.00;
				break;
			case "Suite":
				ratePerNight = 200.00;
				break;
			default:
				// An unrecognised room type is priced at zero rather than rejected.
				ratePerNight = 0.00;
				break;
		}

		// Check-out day is not counted as a night: 3rd to 5th gives 2 nights, or 200.00 for a
		// Standard Room. Reserve refuses unpicked or reversed dates before they reach here.
		long nights = ChronoUnit.DAYS.between(checkInDate, checkOutDate);
		return ratePerNight * nights;
	}

	private void displayReservationInfo(Reservation reservation) {
		StringBuilder info = new StringBuilder();
		info.append("Guest Name: ").append(reservation.getGuestName()).append("\n");
		info.append("Room Type: ").append(reservation.getRoomType()).append("\n");
		info.append("Check-in Date: ").append(reservation.getCheckInDate()).append("\n");
		info.append("Check-out Date: ").append(reservation.getCheckOutDate()).append("\n");
		info.append("Total Cost: $").append(reservation.getTotalCost()).append("\n");

		showAlert(Alert.AlertType.INFORMATION, "Reservation Information", info.toString());
	}

	private void showAlert(Alert.AlertType alertType, String title, String content) {
		Alert alert = new Alert(alertType);
		alert.setTitle(title);
		// No header, so only the title and content text appear.
		alert.setHeaderText(null);
		alert.setContentText(content);
		// Blocks until the dialog is closed, so each handler finishes only after the user
		// dismisses it.
		alert.showAndWait();
	}

	/**
	 * The ListView shows each item through toString, as name and price.
	 */
	private static class MenuItem {
		private final String name;
		private final double price;

		public MenuItem(String name, double price) {
			this.name = name;
			this.price = price;
		}

		@Override
		public String toString() {
			return name + " - $" + price;
		}
	}

	/**
	 * All fields are final and set once in the constructor. The confirmation shows the booking
	 * through toString.
	 */
	private static class Reservation {
		private final String guestName;
		private final String roomType;
		private final LocalDate checkInDate;
		private final LocalDate checkOutDate;
		private final double totalCost;

		public Reservation(String guestName, String roomType, LocalDate checkInDate, LocalDate checkOutDate, double totalCost) {
			this.guestName = guestName;
			this.roomType = roomType;
			this.checkInDate = checkInDate;
			this.checkOutDate = checkOutDate;
			this.totalCost = totalCost;
		}

		public String getGuestName() {
			return guestName;
		}

		public String getRoomType() {
			return roomType;
		}

		public LocalDate getCheckInDate() {
			return checkInDate;
		}

		public LocalDate getCheckOutDate() {
			return checkOutDate;
		}

		public double getTotalCost() {
			return totalCost;
		}

		@Override
		public String toString() {
			return guestName + " - " + roomType + " - " + checkInDate + " to " + checkOutDate + " - $" + totalCost;
		}
	}
}
