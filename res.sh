# Unpacks the AARs that maven-dependency-plugin copied, puts their classes in target/classes and
# runs Debian's aapt over the app's and the libraries' res to make R and target/resources.ap_.
# The ids in app.resources are pinned with aapt public entries, so R keeps their numbers.
set -e
cd target
rm -rf aar pub generated-sources/r
mkdir -p aar pub/values generated-sources/r classes
res="" packages=""
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
{
  echo '<resources>'
  for t in drawable:Drawable layout:Layout string:String; do
    sed -n "s/^.*[[:space:]]\([[:alnum:]_]*\) = \([0-9]*\);.*/<public type=\"${t%%:*}\" name=\"\1\" id=\"\2\"\/>/p" \
      "../src/main/java/app/resources/${t#*:}Ids.java"
  done
  echo '</resources>'
} > pub/values/public.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S pub $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "${packages#:}"
