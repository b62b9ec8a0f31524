#!/usr/bin/env python3
"""Stand-in for the company's PHP server, which can't be had here.

It answers the scripts the app calls (login.php, get_payments.php, ...) from data loaded at start
from a JSON file and kept in memory; changes (passwords, read marks, sent messages) last until it
stops. The M-Pesa endpoint stands in for a billing service: it takes the request and pays nothing.

    python3 stubs/server.py [--port N] [--data FILE]    (port 8080 by default; 0 picks a free one)
"""
import argparse
import datetime
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
UNIT_KEYS = ("hs_id", "hs_name", "client_id", "hs_code", "hs_block", "hs_view", "hs_state", "hs_phase",
             "hs_value", "hs_type", "agent_id", "date")
WRONG_LOGIN = {"error": "Wrong email or password"}


class Company:
    """The company's data and the answers of each script."""

    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()

    def _client(self, p):
        for c in self.data["clients"]:
            if c["email"] == p.get("email") and c["password"] == p.get("password"):
                return c
        return None

    def _units(self, client_id):
        return [u for u in self.data["units"] if u["client_id"] == client_id]

    def _unit(self, unit_id, client_id):
        return next((u for u in self._units(client_id) if u["hs_id"] == unit_id), None)

    def _project(self, project_id):
        return next(p for p in self.data["projects"] if p["project_id"] == project_id)

    def _messages(self, unit_id):
        return [{k: v for k, v in m.items() if k != "unit_id"} for m in self.data["messages"] if m["unit_id"] == unit_id]

    def _unread(self, unit_ids):
        return [m for m in self.data["messages"]
                if m["unit_id"] in unit_ids and m["author_id"] != "0" and m["Isread"] == "unread"]

    def _payments(self, unit_id):
        return [{k: p[k] for k in ("pay_id", "table_name", "paid_amount", "paid_date")}
                for p in self.data["payments"] if p["unit_id"] == unit_id]

    def _media(self, base):
        return {"media_links": [{"media_link": base + "images/" + m["image"], "media_url": base + "pages/" + m["page"]}
                                for m in self.data["media"]]}

    def _logged_unit(self, p):
        """The client's unit named by unit_id, after the email and password check."""
        client = self._client(p)
        return client and self._unit(p.get("unit_id"), client["client_id"])

    def login(self, p, base):
        client = self._client(p)
        if not client:
            return WRONG_LOGIN
        units = self._units(client["client_id"])
        ids = [u["hs_id"] for u in units]
        info = []
        for u in units:
            project = self._project(u["project_id"])
            info.append({"client_unitid": u["hs_id"], "client_name": client["name"], "client_phone": client["phone"],
                         "client_email": client["email"], "wp_pobox": client["pobox"], "wp_pocode": client["pocode"],
                         "project_name": project["project_name"], "project_id": project["project_id"]})
        return {"user": {"email": client["email"], "name": client["name"],
                         "change_password": client["change_password"]},
                "info": {"user_info": info,
                         "paydate": {"user_paydate": [d for d in self.data["paydates"] if d["unit_id"] in ids]}},
                "units": {"user_units": [{k: u[k] for k in UNIT_KEYS} for u in units]},
                "media": self._media(base)}

    def check_new_read(self, p, base):
        client = self._client(p)
        if not client:
            return WRONG_LOGIN
        unread = self._unread([u["hs_id"] for u in self._units(client["client_id"])])
        count = [m for m in unread if m["unit_id"] == p["unit_id"]] if "unit_id" in p else unread
        return {"inbox": {"message_ids": [{"fp_id": m["fp_id"], "unit_id": m["unit_id"]} for m in unread]},
                "no": len(count)}

    def get_payments(self, p, base):
        unit = self._logged_unit(p)
        return {"payment": {"user_payment": self._payments(unit["hs_id"])}} if unit else WRONG_LOGIN

    def refresh_payment(self, p, base):
        unit = self._unit(p.get("unit_id"), p.get("client_id"))
        return {"payment": {"user_payment": self._payments(unit["hs_id"])}} if unit else {"error": "Unknown unit"}

    def payment_details(self, p, base):
        for pay in self.data["payments"]:
            if pay["table_name"] == p.get("table_name") and pay["pay_id"] == p.get("id"):
                return {k: pay[k] for k in ("paid_for", "pmode_serial", "pay_mode", "paid_amount", "receipt_no",
                                            "paid_date")}
        return {"error": "No such payment"}

    def get_payplan(self, p, base):
        unit = self._logged_unit(p)
        if not unit:
            return WRONG_LOGIN
        plans = [{k: plan[k] for k in ("p_id", "a_topay", "total_months", "pay_date")}
                 for plan in self.data["plans"] if plan["unit_id"] == unit["hs_id"]]
        return {"payplan": {"user_payment": plans}}

    def get_paydate(self, p, base):
        unit = self._logged_unit(p)
        if not unit:
            return WRONG_LOGIN
        return {"paydate": {"user_paydate": [d for d in self.data["paydates"]
                                             if d["unit_id"] == unit["hs_id"] and d["plan_id"] == p.get("plan_id")]}}

    def get_inbox(self, p, base):
        unit = self._logged_unit(p)
        return {"inbox": {"message_inbox": self._messages(unit["hs_id"])}} if unit else WRONG_LOGIN

    def refresh_inbox(self, p, base):
        unit = self._unit(p.get("unit_id"), p.get("client_id"))
        return {"inbo": {"message_inbo": self._messages(unit["hs_id"])}} if unit else {"error": "Unknown unit"}

    def set_message_as_read(self, p, base):
        for m in self.data["messages"]:
            if m["fp_id"] == p.get("messageID") and m["unit_id"] == p.get("unit_id"):
                m["Isread"] = "read"
        return self.refresh_inbox(p, base)

    def message_details(self, p, base):
        for m in self.data["messages"]:
            if m["fp_id"] == p.get("id") and m["unit_id"] == p.get("unit_id"):
                return {k: v for k, v in m.items() if k != "unit_id"}
        return {"error": "No such message"}

    def send_message(self, p, base):
        unit = self._logged_unit(p)
        if not unit:
            return WRONG_LOGIN
        next_id = max([int(m["fp_id"]) for m in self.data["messages"]] + [0]) + 1
        self.data["messages"].append({"fp_id": str(next_id), "unit_id": unit["hs_id"], "fp_subject": p.get("subject", ""),
                                      "fp_message": p.get("message", ""), "author_id": "0", "Isread": "read",
                                      "fp_date": datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")})
        return self._messages(unit["hs_id"])

    def change_password(self, p, base):
        client = self._client(p)
        if not client:
            return WRONG_LOGIN
        if p.get("current_password") != client["password"]:
            return {"password": "Your current password is wrong; the password was not changed"}
        if not p.get("new_password"):
            return {"password": "The new password is empty; the password was not changed"}
        client["password"] = p["new_password"]
        client["change_password"] = "no"
        return {"password": "Your password has been changed"}

    def main_images(self, p, base):
        return {"media": self._media(base)}

    def documents(self, p, base):
        if p.get("apicall") != "getpics":
            return {"error": "Unknown call"}
        unit = self._unit(p.get("unit_id"), p.get("client_id"))
        if not unit:
            return {"error": "Unknown unit"}
        return {"documents": [{"doc_name": d["doc_name"], "file_name": d["file_name"],
                               "url": base + "files/" + d["file_name"], "post_date": d["post_date"]}
                              for d in self.data["documents"] if d["unit_id"] == unit["hs_id"]]}

    def lipa_na_mpesa(self, p, base):
        unit = self._unit(p.get("unit_id"), p.get("client_id"))
        if not unit:
            return {"message": "Unknown unit; no payment request was taken"}
        return {"message": "M-Pesa request of KSH %s from %s for unit %s received. This stand-in makes no payment."
                           % (p.get("amount", ""), p.get("phone", ""), unit["hs_name"])}


SCRIPTS = {"login.php": Company.login, "checkNewRead.php": Company.check_new_read,
           "get_payments.php": Company.get_payments, "refreshPayment.php": Company.refresh_payment,
           "getPaymentDetails.php": Company.payment_details, "get_payplan.php": Company.get_payplan,
           "get_paydate.php": Company.get_paydate, "get_inbox.php": Company.get_inbox,
           "refreshInbox.php": Company.refresh_inbox, "setMessageAsRead.php": Company.set_message_as_read,
           "getMessageDetails.php": Company.message_details, "sendMessage.php": Company.send_message,
           "changePassword.php": Company.change_password, "mainImages.php": Company.main_images,
           "api.php": Company.documents, "lipaNaMpesa.php": Company.lipa_na_mpesa}


class Handler(BaseHTTPRequestHandler):
    company = None

    def _answer(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def _serve(self, body):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        name = url.path.strip("/")
        base = "http://%s/" % self.headers.get("Host", "127.0.0.1:%d" % self.server.server_port)
        if name in SCRIPTS:
            with self.company.lock:
                reply = SCRIPTS[name](self.company, params, base)
            return self._answer(200, json.dumps(reply).encode(), "application/json")
        folder, _, file = name.partition("/")
        if folder == "images" and file in os.listdir(os.path.join(HERE, "images")):
            with open(os.path.join(HERE, "images", file), "rb") as f:
                return self._answer(200, f.read(), "image/png")
        if folder == "files" and any(d["file_name"] == file for d in self.company.data["documents"]):
            return self._answer(200, ("Document %s\n" % file).encode(), "application/pdf")
        if folder == "pages":
            return self._answer(200, ("<html><body>%s</body></html>" % file).encode(), "text/html")
        self._answer(404, b'{"error": "Not found"}', "application/json")

    def do_GET(self):
        self._serve("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        self._serve(self.rfile.read(length).decode("utf-8"))

    def log_message(self, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    with open(args.data) as f:
        Handler.company = Company(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
