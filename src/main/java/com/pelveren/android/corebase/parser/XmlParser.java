/*
 * Fills a newly constructed instance of a caller-given class from XML text using XStream. Before
 * each parse, the target's annotations are registered, and allowTypes walks the class, its generic
 * arguments, its array components and the non-static, non-transient fields of it and its
 * superclasses, whitelisting each non-primitive, non-java.* class it reaches. Permissions and
 * settings accumulate on the single XStream across calls.
 */
package com.pelveren.android.corebase.parser;

import com.thoughtworks.xstream.XStream;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashSet;
import java.util.Set;

public class XmlParser extends XParser {

    private XStream xStream;

    public XmlParser() {
        xStream = new XStream();
        // Puts XStream in its deny-by-default mode, so every class read from XML must be permitted
        // explicitly; parse does this for each target type.
        XStream.setupDefaultSecurity(xStream);

    }

    private void allowTypes(Type type, Set<Type> visited) {
        // The visited set stops endless recursion on self-referencing or mutually referencing
        // types, e.g. a Node class with a Node field; a null type returns at once.
        if (type == null || !visited.add(type)) {
            return;
        }
        if (type instanceof ParameterizedType) {
            allowTypes(((ParameterizedType) type).getRawType(), visited);
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                allowTypes(arg, visited);
            }
        } else if (type instanceof GenericArrayType) {
            allowTypes(((GenericArrayType) type).getGenericComponentType(), visited);
        } else if (type instanceof WildcardType) {
            for (Type bound : ((WildcardType) type).getUpperBounds()) {
                allowTypes(bound, visited);
            }
        } else if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            if (clazz.isArray()) {
                allowTypes(clazz.getComponentType(), visited);
                return;
            }
            // Primitives and java.* classes are never added to the allow list here.
            if (clazz.isPrimitive() || clazz.getName().startsWith("java.")) {
                return;
            }
            xStream.allowTypeHierarchy(clazz);
            // Walks up to, but not including, Object so that inherited fields' types are permitted
            // too.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        allowTypes(field.getGenericType(), visited);
                    }
                }
            }
        }
    }

    @Override
    public <T> T parse(String content, Class<T> classType) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        xStream.processAnnotations(classType);
        allowTypes(classType, new HashSet<Type>());
        xStream.setClassLoader(classType.getClassLoader());
        // Elements with no matching field are skipped instead of failing the parse.
        xStream.ignoreUnknownElements();
        // The target needs an accessible no-arg constructor, or reflection throws one of the
        // declared exceptions; the XML is then unmarshalled into this root object.
        T root = classType.getDeclaredConstructor().newInstance();
        return (T) xStream.fromXML(content, root);
    }
}
