#!/usr/bin/env bash
# The server's control script. The app runs it as `bash -s -- ACTION [ARGS]` with this text on stdin;
# the last line it prints is the JSON reply (protocol 3).
set -u
DIR="${BELRILIX_DIR:-/etc/belrilix}"
STATE="$DIR/state"
mkdir -p "$DIR" 2>/dev/null || { echo '{"code":"sudo_required","detail":"cannot write '"$DIR"'","protocolVersion":3}'; exit 0; }
touch "$STATE"

get() { sed -n "s/^$1=//p" "$STATE" | tail -n 1; }
put() { grep -v "^$1=" "$STATE" > "$STATE.new"; echo "$1=$2" >> "$STATE.new"; mv "$STATE.new" "$STATE"; }
# A JSON string's content: backslashes and quotes escaped.
esc() { printf '%s' "$1" | sed 's/\\/\\\\/g; s/"/\\"/g'; }
reply() {
  local installed running port profile
  installed=$([ "$(get installed)" = 1 ] && echo true || echo false)
  running=$([ "$(get running)" = 1 ] && echo true || echo false)
  port=$(get port); case "$port" in ''|*[!0-9]*) port=null ;; esac
  profile=$(get profile)
  printf '{"code":"%s","detail":"%s","protocolVersion":3,"installed":%s,"running":%s,"tcpMode":%s,"obfProfile":"%s","version":"%s","port":%s,"secret":"%s"}\n' \
    "$1" "$(esc "$2")" "$installed" "$running" "$([ "$(get protocol)" = tcp ] && echo true || echo false)" \
    "$(esc "${profile:-default}")" "$(esc "$(get version)")" "$port" "$(esc "$(get secret)")"
}

action="${1:-status}"; shift || true
case "$action" in
  status) reply ok "" ;;
  install)
    while [ $# -gt 0 ]; do
      case "$1" in
        --wg) put mode wireguard; put cidr "$2"; put wgport "$3"; shift 3 ;;
        --host) put mode host; put host "$2"; put backend "$3"; shift 3 ;;
        --listen) put port "$2"; shift 2 ;;
        --ssh-port) put sshport "$2"; shift 2 ;;
        *) shift ;;
      esac
    done
    [ -n "$(get secret)" ] || put secret "$(head -c 12 /dev/urandom | od -An -tx1 | tr -d ' \n')"
    put installed 1; put running 1; put version 1
    reply ok "installed" ;;
  apply)
    # --protocol tcp|udp --port N --profile P --secret S --count N, as the app sends them.
    while [ $# -gt 0 ]; do
      case "$1" in
        --protocol|--port|--profile|--secret|--count) put "${1#--}" "${2:-}"; shift; shift ;;
        *) shift ;;
      esac
    done
    put running 1; reply ok "applied" ;;
  update) put version "$(( $(get version || echo 0) + 1 ))"; reply ok "updated" ;;
  upload-build) reply ok "build uploaded" ;;
  stop) put running 0; reply ok "stopped" ;;
  restart) put running 1; reply ok "restarted" ;;
  *) reply unknown_action "$action" ;;
esac
