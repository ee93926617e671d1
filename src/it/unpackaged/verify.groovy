assert new File(basedir, 'target/repo/it/unpackaged/lib/1.0/lib-1.0.pom').text == new File(basedir, 'pom.xml').text
assert new File(basedir, 'build.log').text.contains('lib-1.0.jar')
