package app.util.split;

public class WeightedSplit {

    public final char separator;

    public final int[] shares;
    public final int[] alignments;
    public final String[] cellTexts;

    public final int lineWidth;
    public final int leftMargin;
    public final int rightMargin;
    public final int gapCount;

    public final double total;
    public final int count;

    public WeightedSplit(final double[] weights, final char separator, final int[] alignments,
                          final String[] cellTexts, final int lineWidth,
                          final int leftMargin, final int rightMargin) {
        this.lineWidth = Math.max(0, lineWidth);
        this.leftMargin = Math.max(0, leftMargin);
        this.rightMargin = Math.max(0, rightMargin);
        this.count = weights.length;

        double total = 0;
        for(double weight: weights) {
            if (weight > 0) {
                total += weight;
            }
        }
        this.total = total;

        this.separator = separator;
        this.alignments = alignments;
        this.cellTexts = cellTexts;
        this.gapCount = this.count > 0 ? this.count - 1 : 0;
        this.shares = new int[this.count];

        // Room left for shares after both margins and one unit per gap between entries. For
        // example, width 100 and margins 10 and 0 with three weights give 88.
        final int available = lineWidth - leftMargin - rightMargin - this.gapCount;
        for (int index = 0, weight; index < this.count; index++) {
            if (weights[index] > 0) {
                // Truncates, but a share that is a whole number apart from floating-point error
                // gets that number. Non-positive weights get zero, so a zero total is never
                // divided by.
                weight = (int) (available * weights[index] / this.total + 1e-9);
                this.shares[index] = weight;
            } else {
                this.shares[index] = 0;
            }
        }

        if (this.count > 1) {
            int sum = 0;
            for(int share: this.shares) {
                sum += share;
            }

            // the rounding remainder goes to the last share
            final int index = this.shares.length - 1;
            // E.g. 29+29+29 = 87 makes the last share 30, even when its own weight is not
            // positive.
            this.shares[index] = available - sum + this.shares[index];
        }
    }

}
