// Stand-in for the Java 6-8 system class loader that the plug-in expects: named by
// -Djava.system.class.loader, a URLClassLoader over the class path, so that the jars
// Accessor.addClasspathURL adds to it are seen by the classes it defines.
package org.seltarix;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class SystemClassLoader extends URLClassLoader {

	public SystemClassLoader(ClassLoader parent) throws MalformedURLException {
		super(classPath(), parent.getParent());
	}

	private static URL[] classPath() throws MalformedURLException {
		String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[paths.length];
		for (int i = 0; i < paths.length; i++)
			urls[i] = new File(paths[i]).toURI().toURL();
		return urls;
	}
}
