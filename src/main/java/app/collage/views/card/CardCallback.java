package app.collage.views.card;

/**
 * Told when a card of the collage has been picked (tapped, or let go after a drag).
 */
public interface CardCallback {

    void onCardSelected(CardView card);
}
