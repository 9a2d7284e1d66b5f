/**
 * Declares the plain theme module, which passes synthetica.base on to its readers, exports its
 * look-and-feel package and opens its image, resource and XML packages to reflection.
 */
module synthetica.theme.plain {
	requires java.base;
	requires transitive synthetica.base;

	exports de.javasoft.synthetica.plain;
	
	opens de.javasoft.synthetica.plain.images;
	opens de.javasoft.synthetica.plain.resources;
	opens de.javasoft.synthetica.plain.xml;
}
