package model.transfer;

import core.io.Application;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import util.exception.CancelException;

/**
 * Stand-in for the update server: the update source is the folder of setting updateSource, by
 * default the update files shipped with the program; it holds a folder per program name with
 * the XML files and the folders of other files. A file is copied when it is new or changed, or
 * when the update is forced.
 */
public class ConfigUpdate {
	/**
	 * @return whether <type>.xml was copied
	 */
	public static boolean downloadUpdates(String name, String type, Application app, Path dir, boolean force)
			throws IOException, CancelException {
		return copy(getSource(name, app).resolve(type + ".xml"), dir, force);
	}

	/**
	 * @return whether a file of folder <type> was copied
	 */
	public static boolean downloadNonXMLUpdates(String name, String type, Application app, Path dir, boolean force)
			throws IOException, CancelException {
		Path source = getSource(name, app).resolve(type);
		boolean copied = false;
		if (Files.isDirectory(source)) {
			Files.createDirectories(dir);
			try (DirectoryStream<Path> files = Files.newDirectoryStream(source)) {
				for (Path file : files)
					copied |= copy(file, dir, force);
			}
		}
		return copied;
	}

	private static Path getSource(String name, Application app) throws IOException {
		String source = app.getSettings().getString("updateSource");
		try {
			Path root = source.isEmpty() ? Paths.get(ConfigUpdate.class.getResource("/update").toURI()) : Paths.get(source);
			return root.resolve(name);
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	private static boolean copy(Path file, Path dir, boolean force) throws IOException {
		Path target = dir.resolve(file.getFileName().toString());
		if (!Files.exists(file) || (!force && Files.exists(target) && Files.mismatch(file, target) == -1))
			return false;
		Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
		return true;
	}
}
