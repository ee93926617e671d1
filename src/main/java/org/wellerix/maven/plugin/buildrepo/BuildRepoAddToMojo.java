/*
 * Maven goal that copies a module's pom and built archive into a group/artifact/version directory
 * tree rooted at a system property. execute chooses by packaging type: a pom module copies only
 * pom.xml, a jar module adds its jar and any tests jar, and a war module adds its war. Each file
 * goes through deploy, which builds the target path, and copy, which streams the bytes.
 */
package org.wellerix.maven.plugin.buildrepo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/**
 * Copies the module's pom, plus its jar or war from target/, into a repository-style directory
 * tree.
 *
 * @goal add-to
 */
public class BuildRepoAddToMojo extends BuildRepoSetupMojo {

  /**
   * @parameter default-value="${project}"
   */
  private MavenProject project;

  private void copy(File src, File dest) throws IOException {
    try (InputStream is = new FileInputStream(src);
        OutputStream os = new FileOutputStream(dest)) {
      // read returns -1 only at end of stream; writing just the count read keeps a short final
      // read from copying stale buffer bytes.
      byte[] buffer = new byte[1024];
      int read = is.read(buffer);
      while (read > -1) {
        os.write(buffer, 0, read);
        read = is.read(buffer);
      }
    }
  }

  private void deploy(File file, String group, String name, String version,
          String classifier, String ext) throws MojoExecutionException {
    try {
      // No default is given: if the property is unset, File(String) throws NullPointerException
      // before any directory is made.
      File repoPath = new File(System.getProperty("cloudera.kitchen.reactor.repo"));
      // Dots become path separators, so group "org.wellerix" with name "foo" and version "1.0"
      // lands in org/wellerix/foo/1.0 under the repo root.
      group = group.replace(".", "/");
      File dir = new File(new File(new File(repoPath, group), name),
                        version);
      // Checking exists first lets a directory left by an earlier copy be reused, since mkdirs
      // returns false when it already exists.
      if (!dir.exists() && !dir.mkdirs()) {
        throw new IOException("Could not create artifact dir: " + dir);
      }
      getLog().debug("Copying file at: " + dir);
      // The classifier is a suffix added right after the version: "-tests" with ext "jar"
      // gives foo-1.0-tests.jar, and an empty classifier gives foo-1.0.jar.
      File dest = new File(dir, name + "-" + version + classifier + "." + ext);
      copy(file, dest);
    } catch (IOException ex) {
      // The IOException message and cause are kept so a missing or unwritable file shows in the
      // build failure.
      throw new MojoExecutionException(ex.getMessage(), ex);
    }
  }

  @Override
  public void execute() throws MojoExecutionException {
    // The parent's execute runs only after the project is handed to it, and before any copy.
    setProject(project);
    super.execute();
    // These are exact, independent checks, so any other packaging type copies nothing.
    if (project.getArtifact().getType().equals("pom")) {
      File pomFile = new File(project.getBasedir(), "pom.xml");
      deploy(pomFile, project.getGroupId(), project.getArtifactId(),
              project.getVersion(), "", "pom");
    }
    if (project.getArtifact().getType().equals("jar")) {
      File pomFile = new File(project.getBasedir(), "pom.xml");
      deploy(pomFile, project.getGroupId(), project.getArtifactId(),
              project.getVersion(), "", "pom");
      File jarFile = new File(project.getBasedir(), "target");
      // A missing jar makes FileInputStream throw, which fails the goal, while the tests jar below
      // is skipped when absent.
      jarFile = new File(jarFile, project.getArtifactId() + "-" + project.getVersion() + ".jar");
      deploy(jarFile, project.getGroupId(), project.getArtifactId(),
              project.getVersion(), "", "jar");
      File testJarFile = new File(project.getBasedir(), "target");
      testJarFile = new File(testJarFile, project.getArtifactId() + "-" + project.getVersion() + "-tests.jar");
      if (testJarFile.exists()) {
        deploy(testJarFile, project.getGroupId(), project.getArtifactId(),
                project.getVersion(), "-tests", "jar");
      }
    }
    if (project.getArtifact().getType().equals("war")) {
      File pomFile = new File(project.getBasedir(), "pom.xml");
      deploy(pomFile, project.getGroupId(), project.getArtifactId(),
              project.getVersion(), "", "pom");
      File warFile = new File(project.getBasedir(), "target");
      warFile = new File(warFile, project.getArtifactId() + "-" + project.getVersion() + ".war");
      deploy(warFile, project.getGroupId(), project.getArtifactId(),
              project.getVersion(), "", "war");
    }
  }

}
