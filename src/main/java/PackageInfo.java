/**
 * Record of a code, title and value; packages is a shared array that starts empty.
 */
class PackageInfo {
  public static PackageInfo packages[] = new PackageInfo[0];
  public int code;
  public String title;
  public String value;

  PackageInfo(int code, String title, String value) {
    this.code = code;
    this.title = title;
    this.value = value;
  }
}
