/*
 * Gson target for an organisation code and its list of tickets, each with an eid, a ticket number,
 * a numeric type and a title.
 */
package app.express.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressTicketList {

    /**
     * The field orgCode maps to the lowercase JSON key orgcode, and only this annotation links
     * them.
     */
    @SerializedName("orgcode")
    private String orgCode;

    /**
     * Read from the JSON key list; null when that key is absent, and an empty list for an empty
     * array.
     */
    @SerializedName("list")
    private List<Ticket> tickets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public static class Ticket {

        @SerializedName("eid")
        private String eid;

        /**
         * Maps ticket_no from the JSON, whose name differs from ticketNo.
         */
        @SerializedName("ticket_no")
        private String ticketNo;

        /**
         * A primitive int, so a missing type becomes 0.
         */
        @SerializedName("type")
        private int type;

        @SerializedName("title")
        private String title;

        public String getEid() {
            return eid;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
