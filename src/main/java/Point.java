/**
 * Mutable pair of integer x and y coordinates.
 */
class Point {
    public int x = 0;
    public int y = 0;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
