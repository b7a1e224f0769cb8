/**
 * Builds the request strings for the portal server, each on one base address followed by a REST
 * path, an image path, a download path or the update path. Ids, counts and page bounds are
 * appended as decimal text, while only search text passes through encode before it enters a query.
 * The methods keep no state, so any of them may be called at any time and in any order.
 */
class UrlBuilder
{

        public UrlBuilder()
        {
        }

        /**
         * Fetches one category by id; categoriesUrl gives the same path without an id.
         */
        public static final String categoryUrl(Entry entry)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/categories");
                stringbuffer.append("?id=");
                stringbuffer.append(entry.id);
                return stringbuffer.toString();
        }

        public static final String categoriesUrl()
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/categories");
                return stringbuffer.toString();
        }

        /**
         * start and end bound the page, and a sort or price of -1 leaves its parameter out. Id 5
         * with 0, 9, -1 and 2 ends in start=0&end=9&price=2.
         */
        public static final String categoryContentsUrl(Entry entry, int from, int to, int sort, int price)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/categoryContents");
                stringbuffer.append("?id=");
                stringbuffer.append(entry.id);
                stringbuffer.append("&start=");
                stringbuffer.append(from);
                stringbuffer.append("&end=");
                stringbuffer.append(to);
                if(sort != -1)
                {
                        stringbuffer.append("&sort=");
                        stringbuffer.append(sort);
                }
                if(price != -1)
                {
                        stringbuffer.append("&price=");
                        stringbuffer.append(price);
                }
                return stringbuffer.toString();
        }

        /**
         * Only a start and an end are sent, with no category id.
         */
        public static final String whatsHotUrl(int from, int to)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/whatsHot");
                stringbuffer.append("?start=");
                stringbuffer.append(from);
                stringbuffer.append("&end=");
                stringbuffer.append(to);
                return stringbuffer.toString();
        }

        /**
         * The rating is appended as given, with no range check.
         */
        public static final String addVoteUrl(MenuItem menuitem, int rating)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/addVote");
                stringbuffer.append("?id=");
                stringbuffer.append(menuitem.id);
                stringbuffer.append("&value=");
                stringbuffer.append(rating);
                return stringbuffer.toString();
        }

        /**
         * mbCount is sent under the id parameter.
         */
        public static final String addDataUrl(int mbCount)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/addData");
                stringbuffer.append("?id=");
                stringbuffer.append(mbCount);
                return stringbuffer.toString();
        }

        /**
         * The file name is the id, a dot, 50 and .jpg, so id 7 gives 7.50.jpg.
         */
        public static final String categoryImageUrl(Entry entry)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("images/category/");
                stringbuffer.append(entry.id);
                stringbuffer.append(".");
                stringbuffer.append(50);
                stringbuffer.append(".jpg");
                return stringbuffer.toString();
        }

        /**
         * Appends P4, a dot and 125 to the id; id 7 gives 7P4.125.jpg.
         */
        public static final String bannerUrl(MenuItem menuitem)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("images/banner/");
                stringbuffer.append(menuitem.id);
                stringbuffer.append("P4.");
                stringbuffer.append(125);
                stringbuffer.append(".jpg");
                return stringbuffer.toString();
        }

        /**
         * Uses the same naming as categoryImageUrl, under the icons folder and keyed by the item
         * id.
         */
        public static final String iconUrl(MenuItem menuitem)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("images/icons/");
                stringbuffer.append(menuitem.id);
                stringbuffer.append(".");
                stringbuffer.append(50);
                stringbuffer.append(".jpg");
                return stringbuffer.toString();
        }

        /**
         * The name passes through Fonts.stripNonAlnum before it becomes the file name after the id
         * and ch segments, ending in .jad.
         */
        public static final String downloadUrl(MenuItem menuitem)
        {
                StringBuffer stringbuffer = new StringBuffer();
                String s = Fonts.stripNonAlnum(menuitem.name);
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("dwn/");
                stringbuffer.append(menuitem.id);
                stringbuffer.append("/ch/");
                stringbuffer.append(s);
                stringbuffer.append(".jad");
                return stringbuffer.toString();
        }

        /**
         * index follows P, so id 7 and index 2 give 7P2.125.jpg.
         */
        public static final String screenUrl(MenuItem menuitem, int index)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("images/screens/");
                stringbuffer.append(menuitem.id);
                stringbuffer.append("P");
                stringbuffer.append(index);
                stringbuffer.append(".");
                stringbuffer.append(125);
                stringbuffer.append(".jpg");
                return stringbuffer.toString();
        }

        public static final String dataPackagesUrl()
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/dataPackages");
                return stringbuffer.toString();
        }

        /**
         * The search text goes through encode before it is set as st.
         */
        public static final String searchCategoriesUrl(String s)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/searchCategories");
                stringbuffer.append("?st=");
                stringbuffer.append(encode(s));
                return stringbuffer.toString();
        }

        /**
         * Adds the entry id and page bounds after the encoded text, so results are fetched page by
         * page within one entry.
         */
        public static final String searchUrl(Entry entry, String s, int from, int to)
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("rest/search");
                stringbuffer.append("?st=");
                stringbuffer.append(encode(s));
                stringbuffer.append("&id=");
                stringbuffer.append(entry.id);
                stringbuffer.append("&start=");
                stringbuffer.append(from);
                stringbuffer.append("&end=");
                stringbuffer.append(to);
                return stringbuffer.toString();
        }

        /**
         * The client version is a fixed query value.
         */
        public static final String updateCheckUrl()
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("updatecheck");
                stringbuffer.append("?version=2.4");
                return stringbuffer.toString();
        }

        /**
         * Command 38 opens this descriptor and then closes the app.
         */
        public static final String updateJadUrl()
        {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append("http://apps.example/primary/portal/");
                stringbuffer.append("update/Apps.jad");
                return stringbuffer.toString();
        }

        // Percent-encodes the UTF-8 bytes of a query value, all but letters, digits and "-_.~"
        private static String encode(String s)
        {
                StringBuffer stringbuffer = new StringBuffer();
                byte[] bytes;
                try
                {
                        // getBytes throws for an unknown charset name, and the platform default
                        // encoding is used instead.
                        bytes = s.getBytes("UTF-8");
                }
                catch(java.io.UnsupportedEncodingException _ex)
                {
                        bytes = s.getBytes();
                }
                // Works byte by byte, so a character that takes two UTF-8 bytes yields two
                // escapes, such as %C3%A9.
                for(int i = 0; i < bytes.length; i++)
                {
                        // Masking with 0xff maps the negative bytes of multibyte characters to 128
                        // through 255, so they are escaped rather than used as negative indexes.
                        int c = bytes[i] & 0xff;
                        // indexOf reads c as a character code, and no byte of 128 or above matches
                        // the four marks.
                        if(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-_.~".indexOf(c) >= 0)
                        {
                                stringbuffer.append((char)c);
                        } else
                        {
                                stringbuffer.append('%');
                                // The high and low nibbles pick hex digits: a space (byte 32)
                                // becomes %20, and byte 0xC3 becomes %C3.
                                stringbuffer.append("0123456789ABCDEF".charAt(c >> 4));
                                stringbuffer.append("0123456789ABCDEF".charAt(c & 0xf));
                        }
                }
                return stringbuffer.toString();
        }
}
