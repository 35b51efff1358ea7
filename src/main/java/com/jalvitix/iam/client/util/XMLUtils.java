package com.jalvitix.iam.client.util;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * 
 * XML工具类
 * 
 */
public class XMLUtils {
    
    private static ConcurrentHashMap<Class, JAXBContext> cachedContext =
                            new ConcurrentHashMap<Class, JAXBContext>();
    
    private static Object lock = new Object();
    
    /**
     * XML字符串转换为Type类型.
     * 
     * @param <T> the generic type
     * @param xml the xml
     * @param type the type
     * @return the t
     * @throws JAXBException the jAXB exception
     */
    public static <T> T fromXML(String xml, Class<T> type) throws JAXBException {

        JAXBContext context = getJaxbContext(type);
            
        Unmarshaller unmarshaller = context.createUnmarshaller();

        try {
            return (T) unmarshaller.unmarshal(
                    newSafeInputFactory().createXMLStreamReader(new StringReader(xml)));
        } catch (XMLStreamException e) {
            throw new JAXBException(e);
        }
    }

    /**
     * XML字符流转换为Type类型.
     * 
     * @param <T> the generic type
     * @param inputStream the input stream
     * @param type the type
     * @return the t
     * @throws JAXBException the jAXB exception
     */
    public static <T> T fromXML(InputStream inputStream, Class<T> type)
            throws JAXBException {
        
        JAXBContext context = getJaxbContext(type);        

        Unmarshaller unmarshaller = context.createUnmarshaller();

        try {
            return (T) unmarshaller.unmarshal(
                    newSafeInputFactory().createXMLStreamReader(inputStream));
        } catch (XMLStreamException e) {
            throw new JAXBException(e);
        }
    }

    /**
     * 对象转换为XML字符串.
     * 
     * @param object the object
     * @return the string
     * @throws JAXBException the jAXB exception
     */
    public static String toXML(Object object) throws JAXBException {

        JAXBContext context = JAXBContext.newInstance(object.getClass());
        Marshaller marshaller = context.createMarshaller();

        StringWriter writer = new StringWriter();
        marshaller.marshal(object, writer);
        
        return writer.toString();
    }

    /**
     * 创建禁用DTD和外部实体的XML输入工厂，防止XXE.
     * 
     * @return the xml input factory
     */
    private static XMLInputFactory newSafeInputFactory() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory;
    }
    
    private static JAXBContext getJaxbContext(Class type) throws JAXBException {
    
        JAXBContext context = cachedContext.get(type);
        
        if (context == null) {
            
            synchronized (lock) {
                
                if (cachedContext.get(type) == null) {
                    
                    context = JAXBContext.newInstance(type);
                    cachedContext.putIfAbsent(type, context);
                }
            }
        }
        
        return JAXBContext.newInstance(type);
    }
}
