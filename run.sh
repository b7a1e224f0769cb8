#!/bin/sh
# Starts the program: the catalogue server stand-in (stubs/) on a loopback port, then the MIDlet in
# MicroEmulator's window. Settings (environment): PORT (8765), NETWORK (home|roaming), LOCALE
# (en|sv|da), INSTALLED (content types the phone reports installed, e.g. appstore/101,appstore/102),
# UPDATE_VERSION (a version the server offers as newer), SCREEN (e.g. 240x320), MAIN (the
# MicroEmulator main class, org.microemu.app.Headless for no window).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
RUN=target/run
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/run.classpath \
	-Dmdep.includeScope=test
# the API-only jars (empty shells) stay off the class path
CP=target/classes:$(tr ':' '\n' < target/run.classpath | grep -v -e midpapi20 -e cldcapi11 | paste -sd:)
# JSR-75 root of the phone: user.home of the run; MicroEmulator maps c:/ to .microemulator/filesystem/c:
mkdir -p "$RUN/.microemulator/filesystem/c:"
case "${NETWORK:-home}" in
	home) MCC=240; MNC=04 ;;
	*) MCC=234; MNC=15 ;;
esac
java -cp "$CP" CatalogServer "$PORT" stubs/catalog.txt ${UPDATE_VERSION:-2.4} &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT INT TERM
sleep 1
DEVICE=""
[ -n "$SCREEN" ] && DEVICE="--resizableDevice ${SCREEN%x*} ${SCREEN#*x}"
java -cp "$CP" -Duser.home="$RUN" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
	-Dmicroedition.locale="${LOCALE:-en}" -Dappstore.installedTypes="${INSTALLED:-}" \
	-Dcom.sonyericsson.net.cmcc=$MCC -Dcom.sonyericsson.net.cmnc=$MNC \
	${MAIN:-org.microemu.app.Main} --usesystemclassloader --impl org.microemu.cldc.file.FileSystem $DEVICE Apps
