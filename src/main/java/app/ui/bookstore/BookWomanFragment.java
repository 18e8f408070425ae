/*
 * Female variant of the male bookstore page; only the gender code differs.
 */
package app.ui.bookstore;

public class BookWomanFragment extends BookManFragment {

    @Override
    public int getGender() {
        return GENDER_FEMALE;
    }
}
