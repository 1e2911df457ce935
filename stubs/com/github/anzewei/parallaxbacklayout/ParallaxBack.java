// Stand-in for the ParallaxBackLayout library's settings (com.github.anzewei.parallaxbacklayout): the edge a
// swipe-back starts from, how wide that edge is, and how the page below moves.
package com.github.anzewei.parallaxbacklayout;

public final class ParallaxBack {
    private ParallaxBack() {
    }

    public enum Edge {
        LEFT(1), RIGHT(2), TOP(4), BOTTOM(8);

        private final int value;

        Edge(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EdgeMode {
        /** the swipe starts only at the edge */
        EDGE(0),
        /** the swipe starts anywhere */
        FULLSCREEN(1);

        private final int value;

        EdgeMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Layout {
        /** the page below moves by a third of the swipe */
        PARALLAX(0),
        /** the page below moves with the swipe */
        COVER(1),
        /** the page below stays */
        SLIDE(2);

        private final int value;

        Layout(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
