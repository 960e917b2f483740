package router;

import java.util.IdentityHashMap;
import java.util.Iterator;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.QueryParser;

import shared.SQLBuilder;

import welinkcommon.ArgChecks;

/*
 * Piece of JsonPropertyUtils (the rest is in JsonPropertyUtils.java). Not compiled: R8 merged
 * jsoup's Selector.select here; it needs jsoup's internal element collector (shared.SQLBuilder)
 * and argument checks (welinkcommon.ArgChecks), which the source does not hold. Nothing calls it.
 */
public abstract class JsonPropertyUtils {

    public static Elements select(Iterable iterable, String query) {
        ArgChecks.notEmpty(query);
        ArgChecks.notNull(iterable);
        Evaluator compile = QueryParser.parse(query);
        Elements elements = new Elements();
        // Keyed by identity, so an element reached from several roots is added once, in
        // first-found order.
        IdentityHashMap identityHashMap = new IdentityHashMap();
        for (Element element : (Iterable<Element>) iterable) {
            ArgChecks.notNull(compile);
            ArgChecks.notNull(element);
            Elements found = new Elements();
            NodeTraversor.traverse(new SQLBuilder(element, 27, found, compile), element);
            Iterator it = found.iterator();
            while (it.hasNext()) {
                Element element2 = (Element) it.next();
                if (identityHashMap.put(element2, Boolean.TRUE) == null) {
                    elements.add(element2);
                }
            }
        }
        return elements;
    }

}
