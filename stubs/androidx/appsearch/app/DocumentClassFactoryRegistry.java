// Stand-in for androidx.appsearch's DocumentClassFactoryRegistry. The real library generates a
// factory per @Document class at build time; this stand-in maps a data class to and from a
// GenericDocument by reflection: the schema name is the class's simple name, the fields marked
// @Document.Namespace and @Document.Id give namespace and id, every other field is a property,
// and the object is rebuilt through the constructor taking all fields in declaration order.
package androidx.appsearch.app;

import androidx.appsearch.annotation.Document;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DocumentClassFactoryRegistry {
    private static final DocumentClassFactoryRegistry INSTANCE = new DocumentClassFactoryRegistry();

    public static DocumentClassFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T> DocumentClassFactory<T> getOrCreateFactory(Class<T> documentClass) {
        return new DocumentClassFactory<>(documentClass);
    }

    public static class DocumentClassFactory<T> {
        private final Class<T> type;

        DocumentClassFactory(Class<T> type) {
            this.type = type;
        }

        public String getSchemaName() {
            Document document = type.getAnnotation(Document.class);
            return document != null && !document.name().isEmpty() ? document.name() : type.getSimpleName();
        }

        private List<Field> fields() {
            List<Field> list = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            return list;
        }

        public GenericDocument toGenericDocument(T object) throws ReflectiveOperationException {
            String namespace = "";
            String id = "";
            List<Field> fields = fields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Document.Namespace.class)) {
                    namespace = String.valueOf(field.get(object));
                } else if (field.isAnnotationPresent(Document.Id.class)) {
                    id = String.valueOf(field.get(object));
                }
            }
            GenericDocument document = new GenericDocument(namespace, id, getSchemaName());
            for (Field field : fields) {
                document.properties.put(field.getName(), field.get(object));
            }
            return document;
        }

        public T fromGenericDocument(GenericDocument document) throws ReflectiveOperationException {
            List<Field> fields = fields();
            Class<?>[] types = new Class<?>[fields.size()];
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                types[i] = fields.get(i).getType();
                values[i] = document.getProperty(fields.get(i).getName());
            }
            Constructor<T> constructor = type.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        }
    }
}
