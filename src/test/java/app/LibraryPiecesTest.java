/*
 * Robolectric tests of four small library pieces: a wildcard XML name class, a cookie jar base, an
 * empty typed store and a view-inflate helper. Each test builds its piece directly and checks one
 * behaviour through its public methods. The tests share no state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import app.cookie.PersistentCookieJar;
import app.grammar.WildcardNameClass;
import app.state.keys.TypedStore;
import app.ui.inflate.ViewInflateKtKt;

import com.ctc.wstx.shaded.msv_core.grammar.AnyNameClass;
import com.ctc.wstx.shaded.msv_core.grammar.ChoiceNameClass;
import com.ctc.wstx.shaded.msv_core.grammar.DifferenceNameClass;
import com.ctc.wstx.shaded.msv_core.grammar.NameClassVisitor;
import com.ctc.wstx.shaded.msv_core.grammar.NamespaceNameClass;
import com.ctc.wstx.shaded.msv_core.grammar.NotNameClass;
import com.ctc.wstx.shaded.msv_core.grammar.SimpleNameClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void wildcardNameClassMatchesAndVisitsAsSimpleName() {
        // A plain name matches its local name under any namespace; "*" matches every name, and a
        // null pattern matches none.
        WildcardNameClass name = new WildcardNameClass("title");
        assertTrue(name.accepts("urn:any", "title"));
        assertFalse(name.accepts("", "body"));
        assertTrue(new WildcardNameClass("*").accepts("", "body"));
        assertFalse(new WildcardNameClass(null).accepts("", "body"));
        // Only onSimple returns a value, so a non-null result proves that visit dispatches this
        // class as a simple name.
        Object visited = name.visit(new NameClassVisitor() {
            @Override
            public Object onSimple(SimpleNameClass simple) {
                return simple.namespaceURI + "|" + simple.localName;
            }
            @Override public Object onChoice(ChoiceNameClass choice) { return null; }
            @Override public Object onAnyName(AnyNameClass any) { return null; }
            @Override public Object onNsName(NamespaceNameClass ns) { return null; }
            @Override public Object onNot(NotNameClass not) { return null; }
            @Override public Object onDifference(DifferenceNameClass difference) { return null; }
        });
        // Nothing comes before the bar, so the simple name the visitor sees carries no namespace
        // text, only the local name.
        assertEquals("|title", visited);
    }

    @Test
    public void cookieJarCallbacksReachLoadAndSaveCookies() {
        List<Cookie> saved = new ArrayList<>();
        // Only the five abstract storage methods are supplied, so the test shows that OkHttp's
        // saveFromResponse and loadForRequest reach saveCookies and loadCookies.
        PersistentCookieJar jar = new PersistentCookieJar() {
            @Override public void saveCookies(HttpUrl url, List<Cookie> cookies) { saved.addAll(cookies); }
            @Override public void clear() { saved.clear(); }
            @Override public List<Cookie> loadCookies(HttpUrl url) { return new ArrayList<>(saved); }
            @Override public void removeCookies(HttpUrl url) { }
            @Override public void addCookie(HttpUrl url, Cookie cookie) { saved.add(cookie); }
        };
        HttpUrl url = HttpUrl.get("http://127.0.0.1/a");
        Cookie cookie = new Cookie.Builder().name("sid").value("42").domain(url.host()).build();
        jar.saveFromResponse(url, Collections.singletonList(cookie));
        // The cookie saved for the URL comes back unchanged, as a one-element list, for a request
        // to the same URL.
        assertEquals(Collections.singletonList(cookie), jar.loadForRequest(url));
    }

    @Test
    public void emptyStoreAnswersNullEvenWithAnEntry() {
        TypedStore.Key<String> key = new TypedStore.Key<String>() { };
        // Writing straight into the shared EmptyStore's entry map still leaves get answering null
        // for that key.
        TypedStore.EmptyStore.INSTANCE.getEntries().put(key, "value");
        assertNull(TypedStore.EmptyStore.INSTANCE.get(key));
    }

    @Test
    public void inflateInflatesWithoutAttaching() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The parent only supplies layout parameters: the view comes back unattached, the parent
        // stays empty, and the params are FrameLayout's.
        View view = ViewInflateKtKt.inflate(parent, android.R.layout.simple_list_item_1);
        assertNull(view.getParent());
        assertEquals(0, parent.getChildCount());
        assertSame(FrameLayout.LayoutParams.class, view.getLayoutParams().getClass());
    }
}
