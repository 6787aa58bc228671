/*
 * Turns the órgão's concession and permission contracts into one XML file. exportar reads the
 * tribunal and SIAFI ids to fill the descriptor and queries contracts started up to the reference
 * year. Rows whose number or CNPJ fails validation get a critical log entry and are skipped; the
 * rest go into a ContratosConcessao_. After DlgConferenciaContrato is shown that list, the object
 * is serialized through an XStream set up by prepararXStream and written to caminho as ISO-8859-1
 * bytes. Global.exercicio and Global.Orgao are read as shared state throughout.
 */
package syriria.contasanuais.contratosconcessao;

import syriria.ExportarSyririaAbstrato;
import syriria.contasanuais.balanco.xml.DescritorContasAnuais_;
import syriria.contasanuais.contratosconcessao.xml.ContratoInicial_;
import syriria.contasanuais.contratosconcessao.xml.Contrato_;
import syriria.contasanuais.contratosconcessao.xml.ContratosConcessao_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

/**
 * Builds the annual SYRIRIA concession and permission contracts XML from CONTABIL_CONTRATO and
 * writes it to caminho, after the user reviews the list in a dialog.
 */
public class ExportarContratosConcessao extends ExportarSyririaAbstrato {

    /**
     * Used both for the getMatrizPura lookup and to open the transaction whose connection exportar
     * closes itself.
     */
    private Acesso acesso;

    public ExportarContratosConcessao(Acesso acesso) {
        this.acesso = acesso;
    }

    /**
     * Maps the Java model onto prefixed XML names. Java field names cannot contain a colon, so
     * fields use an underscore and are aliased here: field xmlns_cont becomes attribute
     * xmlns:cont. This must be applied to an XStream before toXML, as exportar does right after
     * creating one.
     */
    public static void prepararXStream(XStream xstream) {
        // Fields of type Attribute are written as attributes of their element instead of as child
        // elements, and the AttributeConverter registered below renders their value.
        xstream.useAttributeFor("xmlns_cont", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        xstream.aliasAttribute("xmlns:cont", "xmlns_cont");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
        xstream.registerConverter(new AttributeConverter());
        xstream.aliasField("cont:Descritor", ContratosConcessao_.class, "Descritor");

        // These gen: names apply to fields declared in DescritorContasAnuais_, so descriptor
        // fields carry the generic prefix while contract data uses cont:.
        xstream.aliasField("gen:AnoExercicio", DescritorContasAnuais_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContasAnuais_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContasAnuais_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContasAnuais_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContasAnuais_.class, "DataCriacaoXML");
        xstream.aliasField("gen:AnoReferencia", DescritorContasAnuais_.class, "AnoReferencia");

        xstream.alias("cont:ContratosConcessao", ContratosConcessao_.class);

        xstream.alias("cont:Contrato", Contrato_.class);
        xstream.aliasField("cont:NumContrato", Contrato_.class, "NumContrato");
        xstream.aliasField("cont:DataAssinatura", Contrato_.class, "DataAssinatura");
        xstream.aliasField("cont:ContratoInicial", Contrato_.class, "ContratoInicial");
        xstream.aliasField("cont:AlteracaoContrato", Contrato_.class, "AlteracaoContrato");

        xstream.aliasField("cont:TipoContrato", ContratoInicial_.class, "TipoContrato");
        xstream.aliasField("cont:NomeContratado", ContratoInicial_.class, "NomeContratado");
        xstream.aliasField("cont:CNPJContratado", ContratoInicial_.class, "CNPJContratado");
        xstream.aliasField("cont:Objeto", ContratoInicial_.class, "Objeto");
        xstream.aliasField("cont:Valor", ContratoInicial_.class, "Valor");
        xstream.aliasField("cont:DataIniVigencia", ContratoInicial_.class, "DataIniVigencia");
        xstream.aliasField("cont:DataFimVigencia", ContratoInicial_.class, "DataFimVigencia");
        xstream.aliasField("cont:DataRescisao", ContratoInicial_.class, "DataRescisao");

        // Entradas is an implicit collection: each Contrato_ is written directly under the root as
        // cont:Contrato, with no wrapping Entradas element.
        xstream.addImplicitCollection(ContratosConcessao_.class, "Entradas");
    }

    /**
     * Each of the three suporta* flags is false for this export.
     */
    @Override
    public boolean suportaValidar() {
        return false;
    }

    @Override
    public boolean suportaRelatorio() {
        return false;
    }

    @Override
    public boolean suportaMes() {
        return false;
    }

    @Override
    public void exportar() {
        log.setAndamento("Exportando contratos...");

        XStream x = new XStream();
        prepararXStream(x);
        // Throws UnsupportedOperationException for an exercise outside 2010 to 2025. The call sits
        // outside the try below, so that failure reaches the caller instead of Util.erro.
        ContratosConcessao_ cont = new ContratosConcessao_(Global.exercicio);
        cont.getDescritor().DataCriacaoXML = Util.parseDateToXML(new java.util.Date());

        // Expects at least one CONTABIL_ORGAO row; with none, v.get(0) throws, also outside the
        // try. Column 0 becomes Entidade and column 1 becomes Municipio.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        Object[] l = (Object[]) v.get(0);
        cont.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        cont.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        // The report covers the previous year, while AnoExercicio comes from the clock. With
        // Global.exercicio 2013, AnoReferencia is 2012, and the query below takes contracts
        // started in 2012 or earlier.
        cont.getDescritor().AnoReferencia = Global.exercicio - 1;
        cont.getDescritor().AnoExercicio = Util.getAno(new java.util.Date());
        cont.getDescritor().TipoDocumento = "Relação de Contratos de Concessão e Permissão de Serviço Público";

        // TIPO < 2 keeps only types 0 and 1, which the switch below maps. OBJETO is cut to 1000
        // characters in the query itself.
        sql = "select C.TIPO, C.ID_CONTRATO, F.CPF_CNPJ, F.NOME, C.DT_INICIO, C.DT_TERMINO, SUBSTRING(C.OBJETO FROM 1 FOR 1000) AS OBJETO, C.VALOR from CONTABIL_CONTRATO C\n"
                + "inner join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO\n"
                + "where C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO < 2 /* 2 = outros */\n"
                + "and extract(YEAR from C.DT_INICIO) <= " + (Global.exercicio - 1);
        try {
            // The connection is closed by the finally below whether the loop, the dialog or the
            // save fails.
            Connection c = acesso.novaTransacao();
            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    Contrato_ contrato = new Contrato_();
                    String id_contrato = rs.getString("ID_CONTRATO");

                    // Number and signature date are set before validation so that the log message
                    // below can show the number of a rejected contract.
                    contrato.setNumContrato(id_contrato);
                    contrato.setDataAssinatura(rs.getDate("DT_INICIO"));

                    // Contract numbers are checked against a pattern of 1 to 60 letters, digits,
                    // hyphens, slashes or underscores. A failing row is logged as critical and
                    // skipped, not exported.
                    if (!Util.gramaticaConfere("[A-Za-z0-9\\-/_]{1,60}", id_contrato)) {
                        log.addLogItem("Contrato", "Número do Contratado inválido. Contrato ignorado.", "Contrato: " + Util.mascarar("####/####", contrato.getNumContrato()), TipoItemLog.Critico);
                        continue;
                    }

                    ContratoInicial_ contratoInicial = new ContratoInicial_();

                    String cpf_cnpj = rs.getString("CPF_CNPJ");
                    // Because of the short-circuit, the Long parse runs only when cgcValido
                    // accepts the string, and a number that parses to zero is rejected too. A
                    // parse failure would jump to the outer catch and stop the whole export.
                    if (!Util.cgcValido(cpf_cnpj) || new Long(cpf_cnpj).equals(0L)) {
                        log.addLogItem("Contrato", "CNPJ do Contratado inválido. Contrato ignorado.", "Contrato: " + Util.mascarar("####/####", contrato.getNumContrato()), TipoItemLog.Critico);
                        continue;
                    }

                    contratoInicial.setCNPJContratado(cpf_cnpj);

                    contratoInicial.setDataFimVigencia(rs.getDate("DT_TERMINO"));
                    contratoInicial.setDataIniVigencia(rs.getDate("DT_INICIO")); // é o mesmo da assinatura
                    // No rescission date comes from the database; the setter is always given null
                    // here.
                    contratoInicial.setDataRescisao(null);
                    contratoInicial.setNomeContratado(rs.getString("NOME"));

                    String objeto = rs.getString("OBJETO");
                    // A null or empty object gets fixed placeholder text, which also keeps
                    // setObjeto from calling length on null.
                    if (objeto == null || objeto.length() == 0) {
                        objeto = "Contrato sem objeto.";
                    }
                    if (objeto.length() > 1000) {
                        contratoInicial.setObjeto(objeto.substring(0, 999));
                    } else {
                        contratoInicial.setObjeto(objeto);
                    }
                    contratoInicial.setValor(rs.getDouble("VALOR"));
                    // TIPO 0 becomes type code 11, and 1, the only other value the query lets
                    // through, becomes 12.
                    switch (rs.getInt("TIPO")) {
                        case 0:
                            contratoInicial.setTipoContrato(11);
                            break;

                        default:
                            contratoInicial.setTipoContrato(12);
                            break;
                    }

                    contrato.setContratoInicial(contratoInicial);

                    cont.getEntradas().add(contrato);
                }
                log.setAndamento("Aguardando conferência...");
                // The dialog receives the Entradas list itself, not a copy, and serialization
                // below reads cont afterwards, so whatever the list holds at that point is what
                // gets written.
                DlgConferenciaContrato dlgConferenciaContrato = new DlgConferenciaContrato(null, cont.getEntradas());
                dlgConferenciaContrato.setVisible(true);

                log.setAndamento("Salvando XML...");

                // The header declares ISO-8859-1 to match the encoding used for the bytes below.
                String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + x.toXML(cont);
                // Strips U+0081 characters from the text before it is encoded.
                xml = xml.replaceAll("\\x81", "");

                try {
                    // getBytes replaces characters with no ISO-8859-1 form by '?'. Clearing xml
                    // drops the reference to the string while the bytes are written.
                    byte[] xmlbytes = xml.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
                    xml = null;
                    FileOutputStream os;
                    os = new FileOutputStream(caminho);
                    try {
                        os.write(xmlbytes);
                    } finally {
                        os.close();
                    }
                } catch (Exception ex) {
                    // A save failure is reported here and does not reach the outer catch; the
                    // connection is still closed.
                    Util.erro("Falha ao salvar.", ex);
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao exportar.", ex);
        }
    }

    @Override
    public String getDescricao() {
        // Fixed label naming a 2012A layout, while the schema path in ContratosConcessao_ varies
        // with the exercise.
        return "Concessão de contratos (ver. 2012A)";
    }

}
