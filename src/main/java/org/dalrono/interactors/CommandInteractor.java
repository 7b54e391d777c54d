/*
 * Turns recognised spoken phrases into changes to the current hive's Variables record, which the
 * presenter both supplies and takes back. translateCommand either selects a hive or, once a hive
 * has a record, adds spoken amounts or sets flags in inspection mode, or adds harvest kilos in any
 * other mode, then writes the record back. Number words become numbers through the private
 * translators: each builds a string of digits from the one-digit and two-digit word tables and
 * then parses it, returning null when a word is not in the tables. A hive must be selected first,
 * because without a record the method just asks the user to select one.
 */
package org.dalrono.interactors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.dalrono.entities.Variables;
import org.dalrono.presenters.SpeechRecognitionPresenter;

public class CommandInteractor {

    /**
     * Supplies the record, receives it back, and speaks replies to the user.
     */
    private SpeechRecognitionPresenter presenter;
    /**
     * Last hive number parsed; null when the spoken words were not in the number tables.
     */
    private Integer beehive;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public CommandInteractor(SpeechRecognitionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Any mode other than "INSPECTION MODE" is handled as a harvest. Keyword tests run in order
     * and the first match wins, so a phrase naming both pollen and nectar updates pollen alone.
     */
    public void translateCommand(String command, String mode, Date date) {
        if (command.contains("beehive")) {
            // For example "beehive number twelve" leaves "twelve", which gives 12. The presenter
            // learns the hive before changeVariables runs, and then the number words are read back
            // to the user.
            beehive = numberTranslation(command.replace("beehive number ", ""));
            presenter.setBeehiveName(beehive);
            presenter.changeVariables();
            presenter.speakToUser(command.replace("beehive number ", ""));
        } else {
            // A null record means no hive has been selected yet.
            Variables variables = presenter.getVariables();
            if (variables == null) {
                presenter.speakToUser("Please select beehive first");
            } else {
                if (mode.equals("INSPECTION MODE")) {
                    if (command.contains("pollen") || command.contains("nectar") || command.contains("egg") ||
                            command.contains("closed brood") || command.contains("population") || command.contains("space")) {
                        Double quantity;
                        if (command.contains("closed brood")) {
                            // The amount is every word before " closed brood", so "two closed
                            // brood" passes "two".
                            quantity = quantityTranslation(command.substring(0, command.indexOf(" closed brood")));
                        } else {
                            // The amount is every word before the last one, so "three quarters
                            // pollen" passes "three quarters", which gives 0.75, and "twenty five
                            // population" passes "twenty five", which gives 25.
                            quantity = quantityTranslation(command.substring(0, command.lastIndexOf(" ")));
                        }
                        // An unparsable amount adds nothing here, and it sets a still-empty total
                        // to 0.
                        if (quantity == null) {
                            quantity = 0.0;
                        }
                        // Each branch adds to the stored value, so repeated phrases build up a
                        // running total.
                        if (command.contains("pollen")) {
                            variables.setPollen(variables.getPollen() != null ? (variables.getPollen() + quantity) : quantity);
                        } else if (command.contains("nectar")) {
                            variables.setHoney(variables.getHoney() != null ? (variables.getHoney() + quantity) : quantity);
                        } else if (command.contains("egg")) {
                            variables.setOpenedBrood(variables.getOpenedBrood() != null ? (variables.getOpenedBrood() + quantity) : quantity);
                        } else if (command.contains("closed brood")) {
                            variables.setClosedBrood(variables.getClosedBrood() != null ? (variables.getClosedBrood() + quantity) : quantity);
                        } else if (command.contains("population")) {
                            // Counts drop the fraction through intValue, so "half population" adds
                            // 0.
                            variables.setPopulation(variables.getPopulation() != null ? (variables.getPopulation() + quantity.intValue()) : quantity.intValue());
                        } else if (command.contains("space")) {
                            variables.setFrameSpace(variables.getFrameSpace() != null ? (variables.getFrameSpace() + quantity.intValue()) : quantity.intValue());
                        }
                    } else if (command.contains("queen twenty")) {
                        // 13 is the length of "queen twenty ", so the phrase must start with that.
                        // For example, "queen twenty nineteen" becomes "20" + 19, which gives
                        // 2019.
                        // An unknown number word leaves the year unchanged.
                        try {
                            Integer year = Integer.parseInt("20" + numberTranslation(command.substring(13)));
                            variables.setQueenYear(year);
                        } catch (NumberFormatException e) {
                        }
                    } else if (command.contains("nosema")) {
                        // Flags are set true here, and no phrase handled by this method sets them
                        // back to false.
                        variables.setNosema(true);
                    } else if (command.contains("american foulbrood")) {
                        variables.setAmericanFoulbrood(true);
                    } else if (command.contains("european foulbrood")) {
                        variables.setEuropeanFoulbrood(true);
                    } else if (command.contains("varroa")) {
                        variables.setVarroa(true);
                    } else if (command.equals("queenless") || command.equals("no queen")) {
                        variables.setQueenExists(false);
                    } else if (command.equals("queen seen")) {
                        variables.setQueenExists(true);
                    } else if (command.equals("queen cells")) {
                        variables.setQueenCells(true);
                    }
                } else {
                    Double quantity;
                    if (command.contains("kilos")) {
                        // "two kilos honey" passes "two", which gives 2.0, and "half kilo honey"
                        // passes "half", which gives 0.5.
                        quantity = quantityTranslation(command.replace(" kilos honey", ""));
                    } else {
                        quantity = quantityTranslation(command.replace(" kilo honey", ""));
                    }
                    // As in inspection, an unparsable amount adds nothing.
                    if (quantity == null) {
                        quantity = 0.0;
                    }
                    variables.setFoodQuantity(variables.getFoodQuantity() != null ? (variables.getFoodQuantity() + quantity) : quantity);
                    variables.setUnit("kg");
                }

                // The record is written back after every branch, even when no keyword matched.
                presenter.setVariables(variables);
            }
        }
    }

    /**
     * Builds a decimal string and parses it; an unknown word puts "null" into the string, so
     * parsing fails and null is returned.
     */
    private Double quantityTranslation(String number) {
        String[] strings = number.split(" ");
        StringBuilder quantity = new StringBuilder();
        // Gives one decimal digit: "zero point five" reads the third word and "point five" reads
        // the second, and both give 0.5.
        if (number.contains("point")) {
            quantity.append("0.");
            if (strings[0].equals("zero")) {
                quantity.append(oneDigitNumberTranslation(strings[2]));
            } else {
                quantity.append(oneDigitNumberTranslation(strings[1]));
            }
        } else if (number.contains("half")) {
            // Any phrase with "half" gives 0.5, whatever its other words are.
            quantity.append("0.5");
        } else if (number.contains("quarter")) {
            // "three quarters" gives 3 × 0.25 = 0.75, while a phrase that starts with "quarter"
            // itself finds no digit and falls back to 0.25.
            Integer quarters = oneDigitNumberTranslation(strings[0]);
            if (quarters != null) {
                quantity.append(0.25 * quarters);
            } else {
                quantity.append("0.25");
            }
        } else if ((number.contains("frame") && strings.length == 3) || (!number.contains("frame") && strings.length == 2)) {
            quantity.append(twoDigitNumberTranslation(strings[0] + " " + strings[1]));
        } else {
            // One number word: the digit table is tried first and then teens and tens, so "seven"
            // gives 7 and "fifteen" gives 15.
            Integer body = oneDigitNumberTranslation(strings[0]);
            if (body != null) {
                quantity.append(body);
            } else {
                quantity.append(twoDigitNumberTranslation(strings[0]));
            }
        }
        try {
            return Double.parseDouble(quantity.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Handles numbers from zero to 999 by joining digit strings, for example "three" and "25"
     * become 325.
     */
    private Integer numberTranslation(String number) {
        StringBuilder integer = new StringBuilder();
        Integer body;
        String[] strings = number.split(" ");
        if (number.contains("hundred")) {
            body = oneDigitNumberTranslation(strings[0]);
            integer.append(body);
            // "three hundred twenty five" has four words, so "3" and "25" give 325.
            if (strings.length == 4) {
                body = twoDigitNumberTranslation(strings[2] + " " + strings[3]);
                integer.append(body);
            } else if (strings.length == 2) {
                // A bare hundred, such as "one hundred", gives 100.
                integer.append("00");
            } else {
                // Three words: a single digit needs a zero pad, so "three hundred five" gives
                // "305", while "three hundred twelve" gives 312.
                body = oneDigitNumberTranslation(strings[2]);
                if (body != null) {
                    integer.append(0);
                } else {
                    body = twoDigitNumberTranslation(strings[2]);
                }
                integer.append(body);
            }
        } else if (strings.length == 2) {
            body = twoDigitNumberTranslation(strings[0] + " " + strings[1]);
            integer.append(body);
        } else {
            body = oneDigitNumberTranslation(strings[0]);
            if (body != null) {
                integer.append(body);
            } else {
                body = twoDigitNumberTranslation(strings[0]);
                integer.append(body);
            }
        }
        try {
            return Integer.parseInt(integer.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Maps "zero" to "nine"; any other word gives null, which callers use to fall back to the
     * two-digit table.
     */
    private Integer oneDigitNumberTranslation(String number) {
        switch (number) {
            case "one":
                return 1;
            case "two":
                return 2;
            case "three":
                return 3;
            case "four":
                return 4;
            case "five":
                return 5;
            case "six":
                return 6;
            case "seven":
                return 7;
            case "eight":
                return 8;
            case "nine":
                return 9;
            case "zero":
                return 0;
        }
        return null;
    }

    /**
     * A single word is looked up among the teens and tens; with two words, the first gives the
     * tens digit and the second the units, so "forty two" gives "4" and "2", which makes 42.
     */
    private Integer twoDigitNumberTranslation(String number) {
        String[] strings = number.split(" ");
        if (strings.length == 1) {
            switch (number) {
                case "ten":
                    return 10;
                case "eleven":
                    return 11;
                case "twelve":
                    return 12;
                case "thirteen":
                    return 13;
                case "fourteen":
                    return 14;
                case "fifteen":
                    return 15;
                case "sixteen":
                    return 16;
                case "seventeen":
                    return 17;
                case "eighteen":
                    return 18;
                case "nineteen":
                    return 19;
                case "twenty":
                    return 20;
                case "thirty":
                    return 30;
                case "forty":
                    return 40;
                case "fifty":
                    return 50;
                case "sixty":
                    return 60;
                case "seventy":
                    return 70;
                case "eighty":
                    return 80;
                case "ninety":
                    return 90;
            }
        } else {
            StringBuilder builder = new StringBuilder();
            switch (strings[0]) {
                case "twenty":
                    builder.append(2);
                    break;
                case "thirty":
                    builder.append(3);
                    break;
                case "forty":
                    builder.append(4);
                    break;
                case "fifty":
                    builder.append(5);
                    break;
                case "sixty":
                    builder.append(6);
                    break;
                case "seventy":
                    builder.append(7);
                    break;
                case "eighty":
                    builder.append(8);
                    break;
                case "ninety":
                    builder.append(9);
                    break;
            }
            // An unknown second word adds "null", so the parse fails and the method returns null.
            // Words after the second are ignored.
            builder.append(oneDigitNumberTranslation(strings[1]));
            try {
                return Integer.parseInt(builder.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
