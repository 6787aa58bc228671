/*
 * Builds the annual balance XML export from the accounting database for the year before
 * Global.exercicio. exportar reads the entity identifiers and picks which órgãos to cover from
 * tipoBalancete. It fills one BalancosEntidade_ per tribunal id, or for consolidado a single entry
 * covering every órgão, through four fill methods that run SUM queries over CONTABIL_RAZAO and
 * CONTABIL_DIARIO. The result is shown in DlgConferenciaBalanco, then serialized with an XStream
 * set up by prepararXStream and written as ISO-8859-1 bytes to caminho. Every query builder takes
 * the órgão filter either as a single id or as a subquery, and listaOrgao tells the two apart.
 */
package syriria.contasanuais.balanco;

import syriria.ExportarSyririaAbstrato;
import syriria.TipoBalancete;
import syriria.contasanuais.balanco.xml.BalancoFinanceiro_;
import syriria.contasanuais.balanco.xml.BalancoOrcamentario_;
import syriria.contasanuais.balanco.xml.BalancoPatrimonial_;
import syriria.contasanuais.balanco.xml.BalancosEntidade_;
import syriria.contasanuais.balanco.xml.Balancos_;
import syriria.contasanuais.balanco.xml.DemVariacoesPatrimoniais_;
import syriria.contasanuais.balanco.xml.DescritorContasAnuais_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import contabil.ResultadoExtra;
import contabil.ResultadoExtra_2018;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import relatorio.balancete.mcasp.Anexo_XIII_ResultadoExtra_2020;

public class ExportarBalanco extends ExportarSyririaAbstrato {

    /**
     * Source of every query in this class; used by exportar and every fill and value method.
     */
    private Acesso acesso;
    /**
     * Decides the document type text, which órgãos are exported and whether they become separate
     * entries or one combined entry.
     */
    private TipoBalancete tipoBalancete;
    /**
     * These three hold the helper objects created by the most recent fillBalancoFinanceiro call;
     * each call replaces them, so with several entities only the last one remains.
     */
    private ResultadoExtra resultado;
    private ResultadoExtra_2018 resultado_2018;
    private Anexo_XIII_ResultadoExtra_2020 resultado_2020;

    /**
     * Maps the Java field and class names of the Balancos_ tree to the prefixed element and
     * attribute names of the output; exportar calls it on a fresh XStream right before toXML.
     */
    public static void prepararXStream(XStream xstream) {

        // Attribute-typed fields with these names are written as XML attributes of their element
        // instead of child elements.
        xstream.useAttributeFor("xmlns_bal", Attribute.class);
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);

        // Field names cannot hold a colon, so each attribute is renamed here to its prefixed form,
        // e.g. xmlns_bal becomes xmlns:bal.
        xstream.aliasAttribute("xmlns:bal", "xmlns_bal");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

        // Registered so XStream can render Attribute values, which the four attribute fields above
        // hold.
        xstream.registerConverter(new AttributeConverter());
//<Balancos>
        xstream.aliasField("bal:Descritor", Balancos_.class, "Descritor");
//<Descritor>
        xstream.aliasField("gen:AnoExercicio", DescritorContasAnuais_.class, "AnoExercicio");
        xstream.aliasField("gen:TipoDocumento", DescritorContasAnuais_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorContasAnuais_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorContasAnuais_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorContasAnuais_.class, "DataCriacaoXML");
        xstream.aliasField("gen:AnoReferencia", DescritorContasAnuais_.class, "AnoReferencia");
//</Descritor>
        xstream.alias("bal:Balancos", Balancos_.class);
        xstream.aliasField("bal:EntidadeCtb", BalancosEntidade_.class, "EntidadeCtb");
        // Implicit collections write the items of each Entradas list straight inside the parent
        // element, with no wrapping Entradas element.
        xstream.addImplicitCollection(BalancosEntidade_.class, "Entradas");
        xstream.addImplicitCollection(Balancos_.class, "Entradas");
//<Balancos>
//<BalancosEntidade>
//<BalancoOrcamentario>
        xstream.aliasField("bal:BalancoOrcamentario", BalancosEntidade_.class, "BalancoOrcamentario");
        xstream.aliasField("bal:DotacaoAtualizada", BalancoOrcamentario_.class, "DotacaoAtualizada");
        xstream.aliasField("bal:ReceitaPrevistaAtualizada", BalancoOrcamentario_.class, "ReceitaPrevistaAtualizada");
        xstream.aliasField("bal:TotalReceitaArrecadada", BalancoOrcamentario_.class, "TotalReceitaArrecadada");
        xstream.aliasField("bal:TotalDespesaEmpenhada", BalancoOrcamentario_.class, "TotalDespesaEmpenhada");
//</BalancoOrcamentario>
        xstream.aliasField("bal:BalancoFinanceiro", BalancosEntidade_.class, "BalancoFinanceiro");
//<BalancoFinanceiro>
        xstream.aliasField("bal:SaldoExercAnterior", BalancoFinanceiro_.class, "SaldoExercAnterior");
        xstream.aliasField("bal:TotalReceitaOrcamentaria", BalancoFinanceiro_.class, "TotalReceitaOrcamentaria");
        xstream.aliasField("bal:TotalReceitaExtraOrcamentaria", BalancoFinanceiro_.class, "TotalReceitaExtraOrcamentaria");
        xstream.aliasField("bal:TotalDespesaOrcamentaria", BalancoFinanceiro_.class, "TotalDespesaOrcamentaria");
        xstream.aliasField("bal:TotalDespesaExtraOrcamentaria", BalancoFinanceiro_.class, "TotalDespesaExtraOrcamentaria");
        xstream.aliasField("bal:SaldoExercAtual", BalancoFinanceiro_.class, "SaldoExercAtual");
//</BalancoFinanceiro>
        xstream.aliasField("bal:BalancoPatrimonial", BalancosEntidade_.class, "BalancoPatrimonial");
//<BalancoPatrimonial>
        xstream.aliasField("bal:TotalAtivoFinanceiro", BalancoPatrimonial_.class, "TotalAtivoFinanceiro");
        xstream.aliasField("bal:TotalAtivoPermanente", BalancoPatrimonial_.class, "TotalAtivoPermanente");
        xstream.aliasField("bal:TotalPassivoFinanceiro", BalancoPatrimonial_.class, "TotalPassivoFinanceiro");
        xstream.aliasField("bal:TotalPassivoPermanente", BalancoPatrimonial_.class, "TotalPassivoPermanente");
//</BalancoPatrimonial>
        xstream.aliasField("bal:DemVariacoesPatrimoniais", BalancosEntidade_.class, "DemVariacoesPatrimoniais");
//<DemVariacoesPatrimoniais>
        xstream.aliasField("bal:TotalVariacoesAtivas", DemVariacoesPatrimoniais_.class, "TotalVariacoesAtivas");
        xstream.aliasField("bal:TotalVariacoesPassivas", DemVariacoesPatrimoniais_.class, "TotalVariacoesPassivas");
        xstream.aliasField("bal:ResultadoEconomico", DemVariacoesPatrimoniais_.class, "ResultadoEconomico");
//</DemVariacoesPatrimoniais>
        xstream.alias("bal:BalancosEntidade", BalancosEntidade_.class);
    }

    /**
     * Only stores its arguments; no query runs until exportar.
     */
    public ExportarBalanco(Acesso acesso, TipoBalancete tipoBalancete) {
        this.acesso = acesso;
        this.tipoBalancete = tipoBalancete;
    }

    /**
     * Together with the next two overrides, answers false to suportaValidar, suportaRelatorio and
     * suportaMes.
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
        Balancos_ balancos = new Balancos_(Global.exercicio);
        // Creation stamp taken from the local clock at the moment of export.
        balancos.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());

        // Looks up the current órgão's ID_TRIBUNAL and ID_SIAFI; the id is quoted as a string
        // literal.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        Vector v = acesso.getMatrizPura(sql);
        // Only the first row of the result is read, so the query is expected to return at least
        // one row.
        Object[] l = (Object[]) v.get(0);

        balancos.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        balancos.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        // AnoReferencia is the closed year, the same Global.exercicio - 1 that every fill query
        // uses; AnoExercicio comes from the clock, not from Global.exercicio.
        balancos.getDescritor().AnoReferencia = Global.exercicio - 1;
        balancos.getDescritor().AnoExercicio = Util.getAno(new Date());

        // A type other than these three leaves TipoDocumento unset.
        if (tipoBalancete == TipoBalancete.isolado) {
            balancos.getDescritor().TipoDocumento = "Dados de Balanços Isolados";
        } else if (tipoBalancete == TipoBalancete.conjunto) {
            balancos.getDescritor().TipoDocumento = "Dados de Balanços Conjuntos";
        } else if (tipoBalancete == TipoBalancete.consolidado) {
            balancos.getDescritor().TipoDocumento = "Dados de Balanços Consolidados";
        }

        // idTribunal fixes the order of the exported entries and mapOrgao gives the órgão id whose
        // data fills each one.
        List<Integer> idTribunal = new ArrayList<Integer>();
        Map<Integer, String> mapOrgao = new HashMap<Integer, String>();

        // Isolado exports only the current órgão under its own tribunal id; conjunto and
        // consolidado start from every órgão row.
        if (tipoBalancete == TipoBalancete.isolado) {
            idTribunal.add(balancos.getDescritor().Entidade);
            mapOrgao.put(balancos.getDescritor().Entidade, Global.Orgao.id);
        } else {
            // distinct works on the pair, so two órgãos sharing a tribunal id give two rows; the
            // map then keeps the órgão of the later row for that id.
            sql = "select distinct ID_TRIBUNAL, ID_ORGAO from CONTABIL_ORGAO";
            for (Object[] o : acesso.getVector(sql)) {
                int id_tribunal = Util.extrairInteiro(o[0]);
                idTribunal.add(id_tribunal);
                mapOrgao.put(id_tribunal, Util.extrairStr(o[1]));
            }
        }

        log.setAndamento("Exportando balanço...");

        // An exception in any fill stops the remaining entries, but entries already added stay,
        // and the dialog and save steps still run with them.
        try {
            // One entry per tribunal id; its órgão id goes to each fill method and becomes a
            // quoted literal there, except in getOrcada and getPrevisao.
            if (tipoBalancete == TipoBalancete.isolado || tipoBalancete == TipoBalancete.conjunto) {
                for (int id_tribunal : idTribunal) {
                    String id_orgao = mapOrgao.get(id_tribunal);
                    BalancosEntidade_ balEnt = new BalancosEntidade_();

                    balEnt.setEntidadeCtb(id_tribunal);

                    fillBalancoOrcamentario(balEnt.getBalancoOrcamentario(), id_orgao);
                    fillBalancoFinanceiro(balEnt.getBalancoFinanceiro(), id_orgao);
                    fillBalancoPatrimonial(balEnt.getBalancoPatrimonial(), id_orgao);
                    fillBalancoVariacao(balEnt.getDemVariacoesPatrimoniais(), id_orgao);

                    balancos.getEntradas().add(balEnt);
                }
            } else {
                BalancosEntidade_ balEnt = new BalancosEntidade_();

                // The consolidated entry uses 0 as its entity and a null órgão; each fill method
                // turns null into a subquery over all órgãos.
                balEnt.setEntidadeCtb(0);

                fillBalancoOrcamentario(balEnt.getBalancoOrcamentario(), null);
                fillBalancoFinanceiro(balEnt.getBalancoFinanceiro(), null);
                fillBalancoPatrimonial(balEnt.getBalancoPatrimonial(), null);
                fillBalancoVariacao(balEnt.getDemVariacoesPatrimoniais(), null);

                balancos.getEntradas().add(balEnt);
            }
        } catch (Exception ex) {
            Util.erro("Erro ao exportar.", ex);
        }

        // The entries are copied into an array because that is what the conference dialog takes;
        // the array holds the same objects as balancos.
        BalancosEntidade_[] balancosEntidade = new BalancosEntidade_[balancos.getEntradas().size()];

        for (int i = 0; i < balancos.getEntradas().size(); i++) {
            balancosEntidade[i] = balancos.getEntradas().get(i);
        }

        log.setAndamento("Aguardando conferência...");

        // The XML is built only after setVisible returns.
        DlgConferenciaBalanco dlgConferenciaBalanco = new DlgConferenciaBalanco(null, acesso, balancosEntidade);
        dlgConferenciaBalanco.setVisible(true);

        log.setAndamento("Salvando XML...");

        XStream x = new XStream();

        prepararXStream(x);

        // toXML writes no declaration, so one is prepended; its encoding must match the charset
        // used by getBytes below.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + x.toXML(balancos);

        // Removes every U+0081 character from the text before it is encoded.
        xml = xml.replaceAll("\\x81", "");

        try {
            // Encoding to ISO-8859-1 turns any character outside Latin-1 into '?', the charset's
            // replacement byte.
            byte[] xmlbytes = xml.getBytes("ISO-8859-1");
            // Drops the reference to the string so only the byte array stays in memory while
            // writing.
            xml = null;

            FileOutputStream os = new FileOutputStream(caminho);

            // The finally block closes the stream even when write fails; that failure then reaches
            // the catch below and is reported.
            try {
                os.write(xmlbytes);
            } finally {
                os.close();
            }

        } catch (Exception ex) {
            Util.erro("Falha ao salvar.", ex);
        }
    }

    /**
     * Lower-case label of tipoBalancete used in getDescricao; any other value gives
     * "desconhecido".
     */
    private String getTipoBal() {
        switch (tipoBalancete) {
            case conjunto:
                return "conjunto";
            case consolidado:
                return "consolidado";
            case isolado:
                return "isolado";
            default:
                return "desconhecido";
        }
    }

    @Override
    public String getDescricao() {
        // For conjunto this gives "Balanço conjunto (ver. 2012A)".
        return "Balanço " + getTipoBal() + " (ver. 2012A)";
    }

    /**
     * Values starting with the exact lower-case text "select " are embedded as a subquery, so IN
     * (...) matches all órgãos it returns. Any other value is quoted as a single literal, e.g.
     * "02" gives IN ('02'). The fill methods rely on this when they swap null for their subquery.
     */
    private String listaOrgao(String orgao) {
        return orgao.startsWith("select ") ? orgao : Util.quotarStr(orgao);
    }

    /**
     * Sets active variations to credits minus debits of plan accounts starting with 4, and passive
     * variations to debits minus credits of accounts starting with 3. ResultadoEconomico is their
     * difference. Example: class 4 credits 500 and debits 100 give 400; class 3 debits 300 and
     * credits 50 give 250; the result is 150.
     */
    private void fillBalancoVariacao(DemVariacoesPatrimoniais_ balV, String id_orgao) {

        // Null means the consolidated entry; the subquery covers every órgão, and listaOrgao
        // recognises it by its "select " prefix.
        if (id_orgao == null) {
            id_orgao = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
        }

        int id_exercicio = Global.exercicio - 1;
        // The query has no WHERE: the conditions added below follow the ON clause and extend the
        // inner-join condition, which filters the same rows a WHERE would.
        String sql = "select SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        // MES <= 13 takes every month row of the year, month 0 included.
        String sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and p.ID_PLANO like '4%'";

        EddyDataSource.Query qry = acesso.newQuery(sql_where);
        double total_ativo = 0.00D;

        // Without a row the setter is skipped and the total stays 0 for the result below.
        if (qry.next()) {
            total_ativo = qry.getDouble(1);
            balV.setTotalVariacoesAtivas(total_ativo);
        }

        sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and p.ID_PLANO like '3%'";

        qry = acesso.newQuery(sql_where);
        double total_passivo = 0.00D;

        if (qry.next()) {
            total_passivo = qry.getDouble(1);
            balV.setTotalVariacoesPassivas(total_passivo);
        }

        // Set in every case, using 0 for a side whose query returned no row.
        balV.setResultadoEconomico(total_ativo - total_passivo);
    }

    /**
     * Fills the four patrimonial totals from the ledger of the closed year. Plan prefixes 11/12
     * give the assets and 21/22 the liabilities, with debit minus credit for assets and credit
     * minus debit for liabilities. The split between financial and permanent follows P.SUPERAVIT
     * 'F' or 'P'.
     */
    private void fillBalancoPatrimonial(BalancoPatrimonial_ balP, String id_orgao) {

        if (id_orgao == null) {
            id_orgao = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
        }

        int id_exercicio = Global.exercicio - 1;
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        // Financial assets: debit minus credit of accounts whose plan code starts with 11 or 12
        // and that are flagged SUPERAVIT 'F'.
        String sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' \n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')\n"
                + "AND P.SUPERAVIT = 'F'";

        EddyDataSource.Query qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balP.setTotalAtivoFinanceiro(qry.getDouble(1));
        }

        // Same sum restricted to SUPERAVIT 'P' gives the permanent assets.
        sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('11','12')\n"
                + "AND P.SUPERAVIT = 'P'";

        qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balP.setTotalAtivoPermanente(qry.getDouble(1));
        }

        {
            // This reassigns the outer sql, not a block-local copy, so the permanent-liability
            // query after the block also computes credit minus debit.
            sql = "SELECT sum(R.VL_CREDITO) - sum(R.VL_DEBITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
            sql_where = sql + "\n"
                    + "and R.MES <= 13 and R.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and R.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                    + "and substring(P.ID_PLANO FROM 1 FOR 2) in ('21', '22') AND P.SUPERAVIT = 'F'";

            double vlPassivo1 = 0.00D;
            qry = acesso.newQuery(sql_where);
            if (qry.next()) {
                vlPassivo1 = qry.getDouble("TOTAL");
            }
            double vlPassivo2 = 0.00D;
            // Unlike the other queries, sql_anterior has a real WHERE and also restricts the plan
            // rows to the same exercise.
            sql_where = "\nAND P.ID_PLANO = '218919903'";
            String sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE P.ID_EXERCICIO = " + id_exercicio + " AND R.ID_EXERCICIO = " + id_exercicio
                    + "\nAND R.MES <= 13 AND R.ID_ORGAO in (" + listaOrgao(id_orgao) + ")";
            String cmd_sql = sql_anterior + sql_where;
            EddyDataSource.Query qry2 = acesso.newQuery(cmd_sql);
            if (qry2.next()) {
                vlPassivo2 = qry2.getDouble("TOTAL");
            }
            // The extra R.ID_EXERCICIO condition repeats the one already in sql_anterior.
            sql_where = "\nAND P.ID_PLANO IN ('631100000')\n"
                    + "AND R.ID_EXERCICIO = " + id_exercicio;
            cmd_sql = sql_anterior + sql_where;
            qry2 = acesso.newQuery(cmd_sql);
            if (qry2.next()) {
                // Example for a closed year after 2013: class 21/22 'F' liabilities of 1000,
                // account 631100000 at 300 and account 218919903 at 100 give 1000 + (300 - 100) =
                // 1200. For 2013 or earlier the value is set to 0.
                if (id_exercicio > 2013) {
                    balP.setTotalPassivoFinanceiro(vlPassivo1 + (qry2.getDouble("TOTAL") - vlPassivo2));
                } else {
                    balP.setTotalPassivoFinanceiro(0.0D);
                }
            } else {
                balP.setTotalPassivoFinanceiro(vlPassivo1);
            }
        }

        // Permanent liabilities: class 21/22 accounts flagged 'P', signed credit minus debit
        // through the sql reassigned above.
        sql_where = sql + "\n"
                + "and R.MES <= 13 and R.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and R.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('21', '22') AND P.SUPERAVIT = 'P'";

        qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balP.setTotalPassivoPermanente(qry.getDouble(1));
        }
    }

    /**
     * Fills the financial statement. Cash accounts 1111 give the opening and closing balances, and
     * the budget receipt and expense totals use the same ledger queries as
     * fillBalancoOrcamentario. The extra-budget totals come from ResultadoExtra helpers, chosen by
     * Global.exercicio, plus transfer totals in the 2018 and later branches.
     */
    private void fillBalancoFinanceiro(BalancoFinanceiro_ balF, String id_orgao) {

        if (id_orgao == null) {
            id_orgao = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
        }

        int id_exercicio = Global.exercicio - 1;
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        // MES = 0 alone gives the opening balance, while the next query with MES <= 13 covers the
        // whole year.
        String sql_where = sql + "\n"
                + "and r.MES = 0 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and p.ID_PLANO like '1111%'";

        EddyDataSource.Query qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balF.setSaldoExercAnterior(qry.getDouble(1));
        }

        sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and (p.ID_PLANO like '1111%')";

        qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balF.setSaldoExercAtual(qry.getDouble(1));
        }

        // From here sums are credit minus debit until sql is switched back for the class 3 query.
        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and p.ID_PLANO like '62213%'";

        // Same query as TotalDespesaEmpenhada in fillBalancoOrcamentario, so the two figures
        // always match; changing one means changing the other.
        qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balF.setTotalDespesaOrcamentaria(qry.getDouble(1));
        }

        {
            sql_where = sql + "\n"
                    + "and r.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and r.MES <= 13 and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                    + "and (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')";

            qry = acesso.newQuery(sql_where);

            if (qry.next()) {
                balF.setTotalReceitaOrcamentaria(qry.getDouble(1));
            }
        }
        {
            // Received amounts: credit minus debit of accounts 4511 and 4513, leaving out the two
            // listed accounts.
            double total_recebido = 0.00D;
            //4511 e 4513 (valores recebidos)
            sql_where = sql + "\n"
                    + "and r.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and r.MES <= 13 and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                    + "and (p.ID_PLANO like '4511%' or p.ID_PLANO like '4513%')\n"
                    + "and p.ID_PLANO not in ('451320203', '451320204')";

            qry = acesso.newQuery(sql_where);

            if (qry.next()) {
                total_recebido = qry.getDouble(1);
            }

            // Switches back to debit minus credit for the granted amounts of classes 3511 and
            // 3513.
            sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
            //3511 e 3513 (valores concedidos)
            double total_concedido = 0.00D;
            sql_where = sql + "\n"
                    + "and r.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "and r.MES <= 13 and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                    + "and (p.ID_PLANO like '3511%' or p.ID_PLANO like '3513%')";

            qry = acesso.newQuery(sql_where);

            if (qry.next()) {
                total_concedido = qry.getDouble(1);
            }

            // The branch uses Global.exercicio while the queries use the closed year: with
            // Global.exercicio 2020 the data is from 2019, yet the 2020 branch runs.
            if (Global.exercicio >= 2020) {
                resultado_2018 = new ResultadoExtra_2018(id_exercicio, id_orgao, acesso);
                Map<String, String> map = new HashMap<>();

                // The helper receives an empty map and month 13, the same month passed to the 2018
                // helper below.
                resultado_2020 = new Anexo_XIII_ResultadoExtra_2020(map, id_exercicio, id_orgao, 13, acesso, false);

                double[] resultadoExtra = new double[2];
                double receita = 0.00D;
                double despesa = 0.00D;

                // The new double[2] above is replaced by this result; index 0 feeds the receipt
                // total here, and only the 2018 branch also uses index 1.
                resultadoExtra = resultado_2018.resultadoExtra(13);
                receita = resultadoExtra[0];
                receita += resultado_2018.saldoDespesa(13);
                receita += resultado_2018.movimentoCredito(13);
                receita += total_recebido;
                balF.setTotalReceitaExtraOrcamentaria(receita);

                // Both calls run, with their return values ignored, before getTotal_extra is read;
                // the expense total is that value plus total_concedido.
                resultado_2020.saldoDespesaDezembro();
                resultado_2020.movimentoDebito();
                despesa = resultado_2020.getTotal_extra() + total_concedido;
                balF.setTotalDespesaExtraOrcamentaria(despesa);

            } else if (Global.exercicio >= 2018) {

                // Same receipt formula as the 2020 branch; the expense side here comes from the
                // 2018 helper alone plus total_concedido.
                resultado_2018 = new ResultadoExtra_2018(id_exercicio, id_orgao, acesso);

                double[] resultadoExtra = new double[2];
                double receita = 0.00D;
                double despesa = 0.00D;

                resultadoExtra = resultado_2018.resultadoExtra(13);
                receita = resultadoExtra[0];
                receita += resultado_2018.saldoDespesa(13);
                receita += resultado_2018.movimentoCredito(13);
                receita += total_recebido;
                balF.setTotalReceitaExtraOrcamentaria(receita);

                despesa = resultadoExtra[1];
                despesa += resultado_2018.saldoDespesaDezembro(13); //verificar o resultado
                despesa += resultado_2018.movimentoDebito(13);
                despesa += total_concedido;
                balF.setTotalDespesaExtraOrcamentaria(despesa);

            } else {
                // Before 2018 the receipt and expense totals use only the older helper;
                // total_recebido and total_concedido are computed above but not added.
                resultado = new ResultadoExtra(id_exercicio, id_orgao, acesso);

                double[] resultadoExtra = new double[2];
                double receita = 0.00D;
                double despesa = 0.00D;

                resultadoExtra = resultado.resultadoExtra(13);
                receita = resultadoExtra[0];
                receita += resultado.saldoDespesa(13);
                receita += resultado.movimentoCredito(13);
                balF.setTotalReceitaExtraOrcamentaria(receita);

                despesa = resultadoExtra[1];
                despesa += resultado.saldoDespesaDezembro(13); //verificar o resultado
                despesa += resultado.movimentoDebito(13);
                balF.setTotalDespesaExtraOrcamentaria(despesa);
            }

        }

    }

    /**
     * Fills the budget statement. Updated appropriation comes from the diary, and forecast revenue
     * is the budgeted value plus the 'A' forecasts. Committed expense and collected revenue are
     * credit-minus-debit ledger sums, the same queries fillBalancoFinanceiro uses.
     */
    private void fillBalancoOrcamentario(BalancoOrcamentario_ balO, String id_orgao) {

        if (id_orgao == null) {
            id_orgao = "select ID_ORGAO from CONTABIL_ORGAO order by 1";
        }

        int id_exercicio = Global.exercicio - 1;
        String sql_where = "";
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        // id_orgao here is either the quoted-later single id or the all-órgãos subquery, and both
        // pass on to getOrcada and getPrevisao unchanged.
        double dotaAtual = this.getValorDotacaoAtualizada(id_exercicio, id_orgao);
        balO.setDotacaoAtualizada(dotaAtual);

        double vl_orcada = getOrcada(id_exercicio, id_orgao);
        double vl_prevista = getPrevisao(id_exercicio, id_orgao);
        // Example: budgeted 80000 plus forecast entries of 5000 give 85000.
        balO.setReceitaPrevistaAtualizada(vl_orcada + vl_prevista);

        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        // The conditions again follow the ON clause; accounts 62213 give the committed expense,
        // credit minus debit.
        sql_where = sql + "\n"
                + "and r.MES <= 13 and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and p.ID_PLANO like '62213%'";

        EddyDataSource.Query qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balO.setTotalDespesaEmpenhada(qry.getDouble(1));
        }

        // Collected revenue is the credit-minus-debit sum of accounts 6212 and 6213.
        sql_where = sql + "\n"
                + "and r.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and r.MES <= 13 and r.ID_ORGAO in (" + listaOrgao(id_orgao) + ")\n"
                + "and (p.ID_PLANO like '6212%' or p.ID_PLANO like '6213%')";

        qry = acesso.newQuery(sql_where);

        if (qry.next()) {
            balO.setTotalReceitaArrecadada(qry.getDouble(1));
        }
    }

    /**
     * Sums VL_ORCADA of the revenue fichas of one exercise. Unlike the fill queries, orgao is
     * inserted verbatim into IN (...), without listaOrgao.
     */
    public double getOrcada(int id_exercicio, String orgao) {

        String sql
                = "select sum(fh.VL_ORCADA) \n"
                + "from CONTABIL_FICHA_RECEITA fh \n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "where fh.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND fh.ID_ORGAO in (" + orgao + ")";

        // An aggregate without GROUP BY returns one row, so the first row is read and
        // Util.extrairDouble converts its value.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the forecast VALOR rows of species 'A', joined to their ficha by ficha, órgão and
     * exercise. orgao is inserted verbatim like in getOrcada.
     */
    public double getPrevisao(int id_exercicio, String orgao) {

        String sql
                = "select sum(p.VALOR) \n"
                + "from CONTABIL_PREVISAO_RECEITA p \n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = p.ID_FICHA AND FH.ID_ORGAO = p.ID_ORGAO AND FH.ID_EXERCICIO = p.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "where p.ESPECIE = 'A'\n"
                + "AND fh.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND fh.ID_ORGAO in (" + orgao + ")";

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Updated appropriation is the net diary movement of accounts 52211, 52212 and 52213 minus the
     * credited amounts of 52219, months up to 13. Example: a net of 10000 and cancellations of 500
     * give 9500.
     */
    private double getValorDotacaoAtualizada(int exercicio, String orgao) {

        double out = 0.00D;

        String where = "";
        where = "AND substring(p.ID_PLANO FROM 1 FOR 5) IN ('52211', '52212', '52213')\n";

        double valor = getValorDiario(where, exercicio, orgao, 13);

        where = "AND substring(p.ID_PLANO FROM 1 FOR 5) IN ('52219')\n";
        valor -= getValorAnulacaoCreditoAdicional(where, exercicio, orgao, 13);

        out = valor;
        
        return out;
    }

    /**
     * Sums the diary values whose credited account (ID_CREDORA) matches where_sql. COALESCE makes
     * an empty set give 0.
     */
    private double getValorAnulacaoCreditoAdicional(String where_sql, int exercicio, String orgao, int mes) {

        double valor_credito = 0.00D;

        String sql
                = "SELECT COALESCE(sum(d.VALOR),0) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA \n"
                + "  and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.ID_ORGAO in (" + listaOrgao(orgao) + ")\n"
                + "and d.mes <= " + mes + "\n"
                + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            valor_credito = qry.getDouble(1);
        }

        return valor_credito;
    }

    /**
     * Sums the diary values twice, once matching where_sql on the credited account and once on the
     * debited account, with the same joins as getValorAnulacaoCreditoAdicional. It returns the
     * absolute difference of the two sums.
     */
    private double getValorDiario(String where_sql, int exercicio, String orgao, int mes) {

        double out = 0.00D;

        double valor_credito = 0.00D;
        double valor_debito = 0.00D;

        String sql
                = "SELECT COALESCE(sum(d.VALOR),0) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA \n"
                + "  and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.ID_ORGAO in (" + listaOrgao(orgao) + ")\n"
                + "and d.mes <= " + mes + "\n"
                + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            valor_credito = qry.getDouble(1);
        }

        sql
                = "SELECT COALESCE(sum(d.VALOR),0) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "left join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA \n"
                + "  and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA\n"
                + "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA\n"
                + "join CONTABIL_FUNCAO sf on sf.ID_REGFUNCAO = f.ID_REGFUNCAO\n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.ID_ORGAO in (" + listaOrgao(orgao) + ")\n"
                + "and d.mes <= " + mes + "\n"
                + where_sql;

        qry = acesso.newQuery(sql);

        if (qry.next()) {
            valor_debito = qry.getDouble(1);
        }

        // Absolute value, so credits of 12000 with debits of 2000 and the reverse both give 10000.
        out = Math.abs(valor_credito - valor_debito);

        return out;
    }

    /**
     * Sums CONTABIL_CREDITO values of fichas of types O, S, E and X whose date month is at most
     * mes. orgao is always quoted as one literal, so this method cannot take the all-órgãos
     * subquery; without a row it returns 0.
     */
    private double getMovimentoAtualizado(String where_sql, int exercicio, String orgao, int mes) {

        double out = 0.00D;

        String sql = "SELECT SUM(CR.VALOR) \n"
                + "FROM CONTABIL_CREDITO CR \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA \n"
                + "  AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_FUNCAO sf ON sf.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + exercicio + "\n"
                + "AND CR.ID_ORGAO IN (" + Util.quotarStr(orgao) + ")\n"
                + "AND EXTRACT(MONTH FROM CR.DATA) <= " + mes + "\n"
                + where_sql;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            out = qry.getDouble(1);
        }

        return out;
    }
}
