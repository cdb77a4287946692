package app.util.split;

public class WeightedSplit {

    public final char separator;

    public final int[] shares;
    public final int[] values;
    public final String[] names;

    public final int firstPart;
    public final int secondPart;
    public final int thirdPart;
    public final int lastIndex;

    public final double total;
    public final int count;

    public WeightedSplit(final double[] weights, final char separator, final int[] values,
                          final String[] names, final int firstPart,
                          final int secondPart, final int thirdPart) {
        this.firstPart = Math.max(0, firstPart);
        this.secondPart = Math.max(0, secondPart);
        this.thirdPart = Math.max(0, thirdPart);
        this.count = weights.length;

        double total = 0;
        for(double weight: weights) {
            if (weight > 0) {
                total += weight;
            }
        }
        this.total = total;

        this.separator = separator;
        this.values = values;
        this.names = names;
        this.lastIndex = this.count > 0 ? this.count - 1 : 0;
        this.shares = new int[this.count];

        // Room left for shares after the three parts and one unit per gap between entries. For
        // example, parts 100, 10, 0 with three weights give 88.
        final int giant = firstPart - secondPart - thirdPart - this.lastIndex;
        for (int index = 0, weight; index < this.count; index++) {
            if (weights[index] > 0) {
                // Truncates, but a share that is a whole number apart from floating-point error
                // gets that number. Non-positive weights get zero, so a zero total is never
                // divided by.
                weight = (int) (giant * weights[index] / this.total + 1e-9);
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
            this.shares[index] = giant - sum + this.shares[index];
        }
    }

}
