// Android's part of the build: fetches the AARs of aars.txt one by one, without their dependencies,
// unzips their classes onto the class path, and makes R and the resource apk with Debian's aapt.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactRequest

def target = project.build.directory, base = project.basedir
def run = { List cmd -> if (cmd.execute().with { consumeProcessOutput(System.out, System.err); waitFor() }) throw new IllegalStateException("failed: $cmd") }
ant.delete(dir: "$target/classes")
def system = session.container.lookup(RepositorySystem)
def res = [], packages = []
new File(base, 'aars.txt').eachLine { coordinates ->
    def artifact = new DefaultArtifact(coordinates.replaceFirst(/:([^:]+)$/, ':aar:$1'))
    def aar = system.resolveArtifact(session.repositorySession,
            new ArtifactRequest(artifact, project.remoteProjectRepositories, null)).artifact.file
    def dir = new File("$target/aars/${aar.name}")
    ant.unzip(src: aar, dest: dir)
    ant.unzip(dest: "$target/classes") { fileset(dir: dir, includes: 'classes.jar,libs/*.jar') }
    // aapt v1 takes ids only in their item form
    ant.replaceregexp(match: '<id name="([^"]+)"\\s*/>', replace: '<item type="id" name="\\1"/>', flags: 'g') {
        fileset(dir: dir, includes: 'res/values*/*.xml')
    }
    if (new File(dir, 'res').exists()) res += ['-S', "$dir/res"]
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
// android:lStar (API 31), which androidx.core uses, is missing from Debian's framework-res
new File("$target/lstar/res/values").mkdirs()
new File("$target/lstar/AndroidManifest.xml").text = '<manifest package="android"/>'
new File("$target/lstar/res/values/attrs.xml").text =
        '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>'
run(['aapt', 'package', '-f', '-x', '-M', "$target/lstar/AndroidManifest.xml", '-S', "$target/lstar/res",
     '-F', "$target/lstar.apk"])
def r = new File("$target/generated-sources/r")
r.mkdirs()
run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-I', '/usr/share/android-framework-res/framework-res.apk',
     '-I', "$target/lstar.apk", '-M', "$base/src/main/AndroidManifest.xml", '-S', "$base/src/main/res"] + res +
    ['--extra-packages', packages.join(':'), '-J', r, '-F', "$target/resources.apk"])
project.addCompileSourceRoot(r.path)
// how Robolectric finds the manifest and the resources
new File("$target/test-classes/com/android/tools").mkdirs()
new File("$target/test-classes/com/android/tools/test_config.properties").text =
        "android_merged_manifest=$base/src/main/AndroidManifest.xml\nandroid_resource_apk=$target/resources.apk\n"
