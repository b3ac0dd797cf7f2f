package net.nordatec.echoescore;

/** One observatory page: its number, accent colour, title, numeral and destinations. */
final class EohObsPage {
    /**
     * There is no constructor; every field keeps its default until assigned.
     */
    int number;
    int accent;
    String title;
    String numeral;
    EohObsDest[] dests;
}
