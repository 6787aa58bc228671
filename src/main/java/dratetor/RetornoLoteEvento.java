/*
 * Parses the JSON form of a batch-reception SOAP response into plain fields plus two lists. The
 * constructor walks a fixed chain of nested keys, reads the transmitter, batch id and status, then
 * branches on descRetorno: "ERRO" fills ocorrencias from batch-level occurrences, while "SUCESSO"
 * hands each returned event to carregarInfoSucessoErro, which adds to ocorrencias or eventos
 * depending on that event's own status. All parsing happens in the constructor, so the getters
 * only expose what it collected.
 */
package dratetor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetornoLoteEvento {

    String transmissor;
    String id;
    String descRetorno;
    int codRetorno;
    List<Ocorrencia> ocorrencias = new ArrayList<>();
    List<Evento> eventos = new ArrayList<>();

    public RetornoLoteEvento(JSONObject dados) throws JSONException {

        JSONObject obj, ret;

        // Each getJSONObject on this chain throws JSONException if a level is absent, so an
        // unexpected envelope shape fails construction instead of leaving fields null.
        obj = dados.getJSONObject("s:Envelope");
        obj = obj.getJSONObject("s:Body");
        obj = obj.getJSONObject("ReceberLoteEventosResponse");
        obj = obj.getJSONObject("ReceberLoteEventosResult");
        obj = obj.getJSONObject("Dratetor");

        obj = obj.getJSONObject("retornoLoteEventos");
        // get(...).toString() accepts IdTransmissor whether the parser produced it as a number or
        // as a string.
        transmissor = obj.getJSONObject("ideTransmissor").get("IdTransmissor").toString();
        id = obj.getString("id");

        ret = obj.getJSONObject("status");
        codRetorno = ret.getInt("cdStatus");
        descRetorno = ret.getString("descRetorno");

        // The comparison is exact and case-sensitive; any other descRetorno value, or an ERRO
        // without dadosRegistroOcorrenciaLote, leaves ocorrencias empty.
        if (descRetorno.equals("ERRO") && ret.has("dadosRegistroOcorrenciaLote")) {
            ret = ret.getJSONObject("dadosRegistroOcorrenciaLote");

            // "ocorrencias" pode vir como array ou como objeto unico
            try {
                // getJSONArray throws when the key holds a single object, which sends control to
                // the catch branch to read that one occurrence.
                JSONArray ocorrenciasJSON = ret.getJSONArray("ocorrencias");
                for (int i = 0; i < ocorrenciasJSON.length(); i++) {
                    JSONObject dado = ocorrenciasJSON.getJSONObject(i);
                    Ocorrencia o = new Ocorrencia();
                    o.setCodigo(dado.getString("codigo"));
                    o.setDescricao(dado.getString("descricao"));
                    o.setTipo(dado.getInt("tipo"));

                    ocorrencias.add(o);
                }
            } catch (Exception e) {
                // Single-object case: the cast expects a JSONObject, and unlike the array branch,
                // which leaves id null, this one sets id to an empty string.
                JSONObject dado = (JSONObject) ret.get("ocorrencias");

                Ocorrencia o = new Ocorrencia();
                o.setId("");
                o.setCodigo(dado.getString("codigo"));
                o.setDescricao(dado.getString("descricao"));
                o.setTipo(dado.getInt("tipo"));

                ocorrencias.add(o);
            }
        }

        // Per-event parsing runs only for SUCESSO batches that have a retornoEventos node; even
        // then, events with their own ERRO status end up in ocorrencias.
        if (descRetorno.equals("SUCESSO") && obj.has("retornoEventos")) {
            JSONObject retornoEvento = (JSONObject) obj.get("retornoEventos");

            // "evento" pode vir como array ou como objeto unico
            try {
                // Same array-or-object fallback as for occurrences: a single evento object makes
                // getJSONArray throw and the catch parses it alone.
                JSONArray eventos = retornoEvento.getJSONArray("evento");
                for (int i = 0; i < eventos.length(); i++) {
                    JSONObject dado = eventos.getJSONObject(i);
                    Evento ev = new Evento();

                    carregarInfoSucessoErro(dado);
                }
            } catch (Exception e) {
                JSONObject dado = retornoEvento.getJSONObject("evento");

                carregarInfoSucessoErro(dado);
            }
        }

    }

    /**
     * Reads the event id, descends to Dratetor.evtTotal.ideRecRetorno.ideStatus and sorts the
     * event: status ERRO becomes one Ocorrencia with tipo 1 built from regOcorrs, anything else
     * becomes an Evento appended to eventos.
     */
    private void carregarInfoSucessoErro(JSONObject json) throws JSONException {
        Evento ev = new Evento();
        ev.setId(json.getString("id"));

        json = json.getJSONObject("Dratetor").getJSONObject("evtTotal").getJSONObject("ideRecRetorno").getJSONObject("ideStatus");
        if (json.getString("descRetorno").equals("ERRO")) {
            Ocorrencia o = new Ocorrencia();
            json = json.getJSONObject("regOcorrs");

            // The id gets a trailing comma and space; for example, an event id ID1 is stored as
            // "ID1, ".
            o.setId(ev.getId() + ", ");
            o.setCodigo(json.getString("codResp"));
            o.setTipo(1);
            o.setDescricao(json.getString("dscResp"));

            ocorrencias.add(o);
        } else {
            // nrProtocolo receives the whole ideStatus object serialized as JSON text, not a
            // single field from it.
            ev.setNrProtocolo(json.toString());
            eventos.add(ev);
        }
    }

    /**
     * Holds one reported error; tipo is the value read from the batch-level response, or 1 for
     * per-event errors.
     */
    public class Ocorrencia {

        private String id;
        private int tipo;
        private String codigo;
        private String descricao;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }

    /**
     * Only id and nrProtocolo are filled by this class's parsing; the other fields stay null
     * unless set elsewhere.
     */
    public class Evento {

        private String id;
        private String dtHoraRecebimento;
        private String nrProtocolo;
        private String nrRecibo;
        private String situacao;
        private String recepcao;
        private String tpProc;
        private String nrProc;
        private String iniValid;
        private String fimValid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDtHoraRecebimento() {
            return dtHoraRecebimento;
        }

        public void setDtHoraRecebimento(String dtHoraRecebimento) {
            this.dtHoraRecebimento = dtHoraRecebimento;
        }

        public String getNrProtocolo() {
            return nrProtocolo;
        }

        public void setNrProtocolo(String nrProtocolo) {
            this.nrProtocolo = nrProtocolo;
        }

        public String getNrRecibo() {
            return nrRecibo;
        }

        public void setNrRecibo(String nrRecibo) {
            this.nrRecibo = nrRecibo;
        }

        public String getSituacao() {
            return situacao;
        }

        public void setSituacao(String situacao) {
            this.situacao = situacao;
        }

        public String getRecepcao() {
            return recepcao;
        }

        public void setRecepcao(String recepcao) {
            this.recepcao = recepcao;
        }

        public String getTpProc() {
            return tpProc;
        }

        public void setTpProc(String tpProc) {
            this.tpProc = tpProc;
        }

        public String getNrProc() {
            return nrProc;
        }

        public void setNrProc(String nrProc) {
            this.nrProc = nrProc;
        }

        public String getIniValid() {
            return iniValid;
        }

        public void setIniValid(String iniValid) {
            this.iniValid = iniValid;
        }

        public String getFimValid() {
            return fimValid;
        }

        public void setFimValid(String fimValid) {
            this.fimValid = fimValid;
        }

    }

    public String getTransmissor() {
        return transmissor;
    }

    public String getId() {
        return id;
    }

    public String getDescRetorno() {
        return descRetorno;
    }

    public int getCodRetorno() {
        return codRetorno;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this object's state.
     */
    public List<Ocorrencia> getOcorrencias() {
        return ocorrencias;
    }

    public List<Evento> getEventos() {
        return eventos;
    }

}
