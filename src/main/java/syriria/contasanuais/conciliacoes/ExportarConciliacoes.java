/*
 * Builds the monthly bank reconciliation XML for the current organ and exercise year and writes it
 * as a file into a chosen folder. exportar reads the organ's active non-cash bank accounts. For
 * each one it gathers pending adjustments and outstanding cheques into a Conciliacao_, takes the
 * accounting and bank balances from RptConciliacao, and compares the bank balance with the
 * statement balance returned by getSaldoExtrato to decide whether the account is exported. After a
 * checking dialog, or a negative declaration when there are no accounts, the unflagged entries are
 * dropped and the tree is serialized with an XStream set up by prepararXStream. getDomicilios
 * reads stored current-account XML files into Domicilio values, which compare agency, account and
 * bank as numbers; the fields acesso and complemento, plus the inherited mes, caminho and log,
 * drive each step.
 */
package syriria.contasanuais.conciliacoes;

import syriria.ExportarSyririaAbstrato;
import syriria.FrmBalancetesExportados;
import syriria.cadastroscontabeis.DomicilioBancario;
import syriria.contasanuais.conciliacoes.xml.Conciliacao_;
import syriria.contasanuais.conciliacoes.xml.ConciliacoesBancarias_;
import syriria.contasanuais.conciliacoes.xml.ContaCorrenteBancaria_;
import syriria.contasanuais.conciliacoes.xml.DescritorConciliacoes_;
import syriria.contasanuais.conciliacoes.xml.EventoAjuste_;
import syriria.contasanuais.conciliacoes.xml.ValoresCredBancoNaoContab_;
import syriria.contasanuais.conciliacoes.xml.ValoresCredContabNaoBanco_;
import syriria.contasanuais.conciliacoes.xml.ValoresDebBancoNaoContab_;
import syriria.contasanuais.conciliacoes.xml.ValoresDebContabNaoBanco_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

import relatorio.RptConciliacao;

/**
 * One export run covers a single month (suportaMes returns true), and the output goes to a folder
 * rather than to a single named file.
 */
public class ExportarConciliacoes extends ExportarSyririaAbstrato {

    /**
     * Database access used for every query here, including the transaction opened in exportar.
     */
    private Acesso acesso;
    /**
     * When true, the descriptor's TipoDocumento and getDescricao use the complement wording
     * instead of the monthly one.
     */
    private boolean complemento;
    
    /**
     * Must be applied to the XStream before toXML. The four namespace fields become XML attributes
     * written by AttributeConverter. Java field names are mapped onto the cb: and gen: prefixed
     * element names, and the list fields are declared implicit so their items appear directly
     * under the parent element.
     */
    public static void prepararXStream(XStream xstream){
        xstream.useAttributeFor("xmlns_cb", Attribute.class);      
        xstream.useAttributeFor("xmlns_gen", Attribute.class);
        xstream.useAttributeFor("xmlns_xsi", Attribute.class);
        xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
        // Java field names cannot contain a colon, so the underscore names are renamed to the
        // prefixed attribute names in the output.
        xstream.aliasAttribute("xmlns:cb", "xmlns_cb");
        xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
        xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
        xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");
        xstream.registerConverter(new AttributeConverter());
        
        // The descriptor element takes the cb prefix, while its children take the gen prefix.
        xstream.aliasField("cb:Descritor", ConciliacoesBancarias_.class, "Descritor");
        xstream.aliasField("gen:AnoExercicio", DescritorConciliacoes_.class, "AnoExercicio");
        xstream.aliasField("gen:AnoReferencia", DescritorConciliacoes_.class, "AnoReferencia");
        xstream.aliasField("gen:TipoDocumento", DescritorConciliacoes_.class, "TipoDocumento");
        xstream.aliasField("gen:Entidade", DescritorConciliacoes_.class, "Entidade");
        xstream.aliasField("gen:Municipio", DescritorConciliacoes_.class, "Municipio");
        xstream.aliasField("gen:DataCriacaoXML", DescritorConciliacoes_.class, "DataCriacaoXML");
        xstream.aliasField("gen:MesExercicio", DescritorConciliacoes_.class, "MesExercicio");
        // The same field names (Banco, Agencia, ContaCorrente) are aliased separately for each
        // class because aliasField is registered per declaring class.
        xstream.aliasField("gen:Banco", EventoAjuste_.class, "Banco");
        xstream.aliasField("gen:Agencia", EventoAjuste_.class, "Agencia");
        xstream.aliasField("gen:ContaCorrente", EventoAjuste_.class, "ContaCorrente");
        xstream.aliasField("cb:ContaCorrenteBancaria", Conciliacao_.class, "ContaCorrenteBancaria");
        xstream.aliasField("cb:SaldoBanco", Conciliacao_.class, "saldoBanco");
        xstream.aliasField("cb:SaldoContabil", Conciliacao_.class, "saldoContabil");
        xstream.aliasField("cb:DomicilioBancario", Conciliacao_.class, "domicilioBancario");
        xstream.aliasField("gen:Banco", ContaCorrenteBancaria_.class, "Banco");
        xstream.aliasField("gen:Agencia", ContaCorrenteBancaria_.class, "Agencia");
        xstream.aliasField("gen:DVAgencia", ContaCorrenteBancaria_.class, "DVAgencia");
        xstream.aliasField("gen:ContaCorrente", ContaCorrenteBancaria_.class, "ContaCorrente");
        xstream.aliasField("gen:DVContaCorrente", ContaCorrenteBancaria_.class, "DVContaCorrente");
        // Each subclass gets its own element name, so the element written tells which TIPO_AJUSTE
        // case in exportar created the event.
        xstream.alias("cb:ValoresCredContabNaoBanco", ValoresCredContabNaoBanco_.class);
        xstream.alias("cb:ValoresDebContabNaoBanco", ValoresDebContabNaoBanco_.class);
        xstream.alias("cb:ValoresCredBancoNaoContab", ValoresCredBancoNaoContab_.class);
        xstream.alias("cb:ValoresDebBancoNaoContab", ValoresDebBancoNaoContab_.class);        
        
        xstream.aliasField("cb:DeclaracaoNegativa", ConciliacoesBancarias_.class, "DeclaracaoNegativa");
        xstream.aliasField("cb:Historico", EventoAjuste_.class, "Historico");
        xstream.aliasField("cb:Data", EventoAjuste_.class, "Data");
        xstream.aliasField("cb:Valor", EventoAjuste_.class, "Valor");        
        xstream.alias("cb:ConciliacoesBancarias", ConciliacoesBancarias_.class);
        // The two list fields differ in case (entradas and Entradas), so each needs its own
        // registration; exportar still strips any leftover entradas tags after serializing.
        xstream.addImplicitCollection(Conciliacao_.class, "entradas");
        xstream.addImplicitCollection(ConciliacoesBancarias_.class, "Entradas");
        xstream.alias("cb:Conciliacao", Conciliacao_.class);
    }

    @Override
    public boolean suportaValidar() {
        return false;
    }

    @Override
    public boolean suportaRelatorio(){
        return false;
    }
    
    @Override
    public boolean suportaMes() {
        return true;
    }
    
    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    /**
     * Only stores its arguments; month, target folder and log are taken from the superclass before
     * exportar runs.
     */
    public ExportarConciliacoes(Acesso acesso, boolean complemento) {             
        this.acesso = acesso;
        this.complemento = complemento;

    }

    @Override
    public void exportar() {       
      
        // The descriptor is filled in before any account is read; DataCriacaoXML records when this
        // run started.
        final ConciliacoesBancarias_ conciliacoes = new ConciliacoesBancarias_(Global.exercicio);
        conciliacoes.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());    
        // Reads the organ's ID_TRIBUNAL and ID_SIAFI. v.get(0) needs at least one row: an empty
        // result throws before the try block, so that exception is not caught by the handler
        // below.
        String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        Object[] l = (Object[]) v.get(0);
        log.setAndamento("Exportando concilia\u00e7\u00f5es...");
        // Entidade comes from ID_TRIBUNAL (column 0) and Municipio from ID_SIAFI (column 1).
        conciliacoes.getDescritor().Entidade = Util.extrairInteiro(l[0]);
        conciliacoes.getDescritor().Municipio = Util.extrairInteiro(l[1]);
        conciliacoes.getDescritor().AnoExercicio = Global.exercicio;
        conciliacoes.getDescritor().MesExercicio = mes;
        conciliacoes.getDescritor().TipoDocumento = complemento ? 
                "Complemento de Concilia\u00e7\u00f5es Banc\u00e1rias" : "Concilia\u00e7\u00f5es Banc\u00e1rias Mensais";
            
        //Pega lista de contas bancárias ativas do órgão.        
        sql = "select distinct c.ID_CONTA, c.agencia, c.digito_agencia, c.numero, c.digito_conta, b.cod_banco, \n" +
"c.caixa, c.ID_CONTA\n" +
"from contabil_conta c\n" +
"inner join contabil_banco b on b.id_banco = c.id_banco\n" +
"where c.caixa = 'N' and c.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and c.ATIVO = 'S'" +
"order by c.ID_CONTA";

        // Any exception inside this block ends the export and is reported by Util.erro at the end.
        // In that case no file is written.
        try {
            // The same connection runs the account query and every per-account query, and the
            // finally block closes it even when the loop fails.
            Connection c = acesso.novaTransacao();   
            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                System.out.println("\n\n\n\n\n######## Arquivo xml ########");
                System.out.println(">>> Inicio");
                // Builds one Conciliacao_ per active non-cash account, visiting accounts in
                // ascending ID_CONTA order.
                while (rs.next()) {
                    Conciliacao_ conciliacao = new Conciliacao_();
                    conciliacao.getDomicilioBancario().setAgencia(rs.getString("agencia"));
                    conciliacao.getDomicilioBancario().setBanco(rs.getString("cod_banco"));
                    conciliacao.getDomicilioBancario().setContaCorrente(rs.getString("numero"));
                    conciliacao.getDomicilioBancario().setDVAgencia(rs.getString("digito_agencia"));
                    conciliacao.getDomicilioBancario().setDVContaCorrente(rs.getString("digito_conta"));
                    // ID_CONTA is stored as the domicile code and kept in idConta for the
                    // per-account queries and balance lookups.
                    conciliacao.getDomicilioBancario().setCodigo(rs.getInt("ID_CONTA")); 
                    int idConta = rs.getInt("ID_CONTA"); 
                    
                    // where1 and where2 keep current-year cheques dated up to month mes that were
                    // not yet regularized by the end of mes. For example, with mes 3, a February
                    // cheque regularized in April stays pending (4 > 3), while one regularized in
                    // March is dropped.
                    String where1 = "\nand  extract(month from C.DATA) <= " + mes + " and  (C.DT_REGULARIZACAO is null OR extract(month from C.DT_REGULARIZACAO) > " + mes +
                                           " or extract(YEAR from C.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
                    String where2 = "\nand  extract(month from R.DATA) <= " + mes + " and  (I.DT_REGULARIZACAO is null OR extract(month from I.DT_REGULARIZACAO) > " + mes +
                                           " or extract(YEAR from I.DT_REGULARIZACAO) > " + Global.exercicio + ") ";
                    
                    // where3 and where4 apply to cheques from earlier years, whatever their month.
                    // They stay pending when not regularized, when regularized after month mes of
                    // the current year, or when regularized in a later year.
                    String where3 = "\nand extract(month from C.DATA) <= 12 and (C.DT_REGULARIZACAO is null or ((extract(month from C.DT_REGULARIZACAO))> "+ mes +" AND (extract(YEAR from C.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from C.DT_REGULARIZACAO))> " + Global.exercicio + ")";
                    String where4 = "\nand  extract(month from R.DATA) <= 12 and (I.DT_REGULARIZACAO is null or ((extract(month from I.DT_REGULARIZACAO))> "+mes+" AND (extract(YEAR from I.DT_REGULARIZACAO))= " + Global.exercicio + ") or (extract(YEAR from I.DT_REGULARIZACAO))> " + Global.exercicio + ")";
                    // where5 to where8 apply the same rule to DATA_CANCELLAMENTO as the four
                    // filters above apply to regularization, so a cheque cancelled after month mes
                    // is still listed.
                    String where5 = " and  (C.DATA_CANCELAMENTO is null OR extract(month from C.DATA_CANCELAMENTO ) > " + mes + "or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
                    String where6 = " and  (I.DATA_CANCELAMENTO is null OR extract(month from I.DATA_CANCELAMENTO ) > " + mes + "or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
                    String where7 = " and (C.DATA_CANCELAMENTO is null or ((extract(month from C.DATA_CANCELAMENTO))> " + mes + " and (extract(YEAR from C.DATA_CANCELAMENTO)) = "+ Global.exercicio +")or (extract(YEAR from C.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
                    String where8 = " and (I.DATA_CANCELAMENTO is null or ((extract(month from I.DATA_CANCELAMENTO))> " + mes + " and (extract(YEAR from I.DATA_CANCELAMENTO)) = "+ Global.exercicio +")or (extract(YEAR from I.DATA_CANCELAMENTO))> " + Global.exercicio + ")";
                    
                    
                    // Executa query que pega ajustes e cheques pendentes
                    sql = "select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n" +
"from CONTABIL_SYRIRIA_CONCIL_AJUSTE c where \n" +
"ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and ID_CONTA = " + idConta + " and \n extract(month from DATA) = " + mes + "\n" + 
"union all\n"+
"select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n" +
"from CONTABIL_SYRIRIA_CONCIL_AJUSTE c \n" +
"where \n" +
"ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and ID_CONTA = " + idConta + " and \n extract(month from DATA) < " + mes + " and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio +")\n" +
"or extract(year from DT_REGULARIZACAO) > " +  Global.exercicio + ")\n" +
"union all\n" +
"select c.TIPO_AJUSTE, c.DATA, c.HISTORICO, c.VALOR, c.ID_CONCILIACAO, c.DT_REGULARIZACAO\n" +
"from CONTABIL_SYRIRIA_CONCIL_AJUSTE c \n" +
"where \n" +
"ID_EXERCICIO <= " + (Global.exercicio - 1) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and ID_CONTA = " + idConta + " and \n extract(month from DATA) <= 12 and (DT_REGULARIZACAO is NULL or (extract(month from DT_REGULARIZACAO) > " + mes + " and extract(year from DT_REGULARIZACAO) = " + Global.exercicio +")\n" +
"or extract(year from DT_REGULARIZACAO) > " +  Global.exercicio + ")\n" +
"union all \n" +                
"SELECT '1', C.DATA, \n"+
"COALESCE ('(1)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| f.NOME || ', CPF/CNPJ '|| F.CPF_CNPJ || ' - '|| e.ID_EMPENHO ,\n" + 
" '(2)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| c.nome || ', CPF/CNPJ '|| c.CPF || ' - '|| e.ID_EMPENHO,\n" +
" '(3)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| FFF.NOME || ', CPF/CNPJ '|| fff.CPF_CNPJ || ' - '|| e.ID_EMPENHO\n" +
" )\n" +
", (C.VALOR  - C.VL_RETENCAO), c.ID_CHEQUE, c.DT_REGULARIZACAO\n" +
"from CONTABIL_CHEQUE C\n" +
"left join fornecedor f on f.ID_FORNECEDOR = c.ID_FORNECEDOR and f.ID_ORGAO = c.ID_ORGAO\n" +
"left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = c.ID_REGEMPENHO\n" +
"left join fornecedor fff on fff.ID_FORNECEDOR = e.ID_FORNECEDOR and fff.ID_ORGAO = c.ID_ORGAO\n" +
"where C.ID_CONTA = " + idConta + "\n" +
"and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and extract(YEAR from C.DATA) = " + Global.exercicio + "\nAND c.NUMERO <> ' '" + where1 + where5 + "\n" +
"union all\n" +
"SELECT '1', R.DATA, \n" +
"'Cheque n\u00b0 '|| I.DOCUMENTO|| ', ' ||  'emitido em ' || extract (day from R.DATA)||'/'||extract (month from R.DATA)||'/'||extract (year from R.DATA)||', fornecedor '|| F.NOME || ', CPF/CNPJ '|| f.CPF_CNPJ\n" +
", I.VALOR, I.ID_ITEM, I.DT_REGULARIZACAO\n" +
"FROM CONTABIL_RESTITUICAO_ITEM I\n" +
"INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n" +
"left join fornecedor f on f.ID_FORNECEDOR = I.ID_FORNECEDOR and f.ID_ORGAO = I.ID_ORGAO\n" +
"WHERE I.IS_CHEQUE = 'S'\n" +
"and r.ID_CONTA = " + idConta + "\n" +
"and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and R.ID_EXERCICIO = "+ Global.exercicio + where2 + where6 + "\n" +
"union all \n" +
"SELECT '1', R.DATA, \n" +
"'Cheque n\u00b0 '|| I.DOCUMENTO|| ', ' ||  'emitido em ' || extract (day from R.DATA)||'/'||extract (month from R.DATA)||'/'||extract (year from R.DATA)||', fornecedor '|| F.NOME || ', CPF/CNPJ '|| f.CPF_CNPJ\n" +
", I.VALOR, I.ID_ITEM, I.DT_REGULARIZACAO\n" +
"FROM CONTABIL_RESTITUICAO_ITEM I\n" +
"INNER JOIN CONTABIL_RESTITUICAO R ON R.ID_RESTITUICAO = I.ID_RESTITUICAO\n" +
"left join fornecedor f on f.ID_FORNECEDOR = I.ID_FORNECEDOR and f.ID_ORGAO = I.ID_ORGAO\n" +
"where R.ID_CONTA = " + idConta + "\n" +
"AND I.IS_CHEQUE = 'S'\n" +
"and R.ID_ORGAO =  "+ Util.quotarStr(Global.Orgao.id) + "\n" +
"and R.ID_EXERCICIO <= " + (Global.exercicio - 1) + where4 + where8 + "\n" +
"union all\n" +
"SELECT '1', C.DATA, \n" +
"COALESCE ('(1)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| f.NOME || ', CPF/CNPJ '|| F.CPF_CNPJ || ' - '|| e.ID_EMPENHO,\n" +
" '(2)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| c.nome || ', CPF/CNPJ '|| c.CPF || ' - '|| e.ID_EMPENHO,\n" +
" '(3)Cheque n\u00b0 '|| C.NUMERO|| ', ' ||  'emitido em ' || extract (day from c.DATA)||'/'||extract (month from c.DATA)||'/'||extract (year from c.DATA)||', fornecedor '|| FFF.NOME || ', CPF/CNPJ '|| fff.CPF_CNPJ || ' - '|| e.ID_EMPENHO\n" + 
" ),\n" +
"(C.VALOR  - C.VL_RETENCAO), c.ID_CHEQUE, c.DT_REGULARIZACAO\n" +
"from CONTABIL_CHEQUE C\n" +
"left join fornecedor f on f.ID_FORNECEDOR = c.ID_FORNECEDOR and f.ID_ORGAO = c.ID_ORGAO\n" +
"left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = c.ID_REGEMPENHO\n" +
"left join fornecedor fff on fff.ID_FORNECEDOR = e.ID_FORNECEDOR and fff.ID_ORGAO = c.ID_ORGAO\n" +
"where C.ID_CONTA = " + idConta + "\n" +
"and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and extract(YEAR from C.DATA) <= " + (Global.exercicio - 1) + "\nAND c.NUMERO <> ' '" + where3 + where7 + "\n" +
"ORDER BY 1, 2";
                    
                    // The union has seven parts. The first three are adjustments: those made in
                    // this month, those from earlier months still open, and those from earlier
                    // exercises still open. The last four are cheques: current-year cheques,
                    // current-year restitution cheques, earlier-year restitution cheques and
                    // earlier-year cheques. Cheques are given type '1' and the value VALOR minus
                    // VL_RETENCAO. COALESCE keeps the first history text that is not null, and its
                    // (1), (2) or (3) prefix shows which name source was used. Rows come back
                    // ordered by type, then by date.
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    while (rs_.next()) {
                        EventoAjuste_ eventoAjuste = null;
                        // Types 0 to 3 choose the event subclass, and cheques always fall in case
                        // 1. Any other value throws, which ends the whole export through the outer
                        // catch.
                        switch (rs_.getInt("TIPO_AJUSTE")) {
                            case 0:
                                eventoAjuste = new ValoresCredContabNaoBanco_();
                                break;
                            case 1:
                                eventoAjuste = new ValoresDebContabNaoBanco_();
                                break;
                            case 2:
                                eventoAjuste = new ValoresCredBancoNaoContab_();
                                break;
                            case 3:
                                eventoAjuste = new ValoresDebBancoNaoContab_();
                                break;
                            default:
                                throw new IllegalArgumentException("Tipo desconhecido: " + rs_.getInt("TIPO_AJUSTE"));
                        }
                        
                        // Columns are read by the names from the first SELECT of the union; that
                        // is why the cheque rows, which have no aliases of their own, still come
                        // back as TIPO_AJUSTE, DATA, HISTORICO and VALOR.
                        eventoAjuste.setData(rs_.getDate("DATA"));
                        eventoAjuste.setHistorico(rs_.getString("HISTORICO"));
                        eventoAjuste.setValor(rs_.getDouble("VALOR"));  
                        eventoAjuste.id_conciliacao = rs_.getInt("ID_CONCILIACAO");                    
                        System.out.println(idConta + ";" +  rs_.getDate("DATA") + ";" + rs_.getString("HISTORICO") + ";" + rs_.getDouble("VALOR") + ";" + rs_.getInt("TIPO_AJUSTE")); // Debug
                        conciliacao.getEntradas().add(eventoAjuste);
                    }
                    
                    // Ordena eventos
                    Collections.sort(conciliacao.getEntradas(), new Comparator<EventoAjuste_>() {
                        @Override
                        public int compare(EventoAjuste_ o1, EventoAjuste_ o2) {
                            // Sorts ascending by getOrdem. Collections.sort is stable, so events
                            // with the same getOrdem keep the query order of type, then date.
                            return o1.getOrdem() - o2.getOrdem();
                        }
                    });
                    // The report object is built for the same month and gives both balances for
                    // this account.
                    RptConciliacao rpt = new RptConciliacao(acesso, mes);
                    double saldoContabil = rpt.getSaldoConta(idConta);
                    double saldoBancario = rpt.getSaldoBancario(idConta);
                    
                    // Pega os valores inseridos na tela de entrada de extrato
                    conciliacao.setSaldoExtrato(getSaldoExtrato(idConta, mes));                
                    
                    // Verifica se o saldo bancário bate com o saldo informado do extrato
                    if (Util.truncarValor(saldoBancario + 0.005, 2) == Util.truncarValor(conciliacao.getSaldoExtrato() + 0.005, 2)){
                        // Before being compared, both balances get 0.005 added and are cut to two
                        // places with truncarValor, so they are compared at the cent. With
                        // truncation, 99.996 becomes 100.001 and then 100.00, and 100.004 becomes
                        // 100.009 and then 100.00, so the two count as equal.
                        conciliacao.setSaldoInconsistente(false);
                        conciliacao.setExportar(true);
                        
                    }else{
                        conciliacao.setSaldoInconsistente(true);
                        conciliacao.setExportar(false);
                    }
                    
                    
                    // The balances are stored whatever the outcome of the statement check, so the
                    // dialog can show them for inconsistent accounts as well.
                    conciliacao.setSaldoBanco(saldoBancario);
                    conciliacao.setSaldoContabil(saldoContabil);                                               
                    
                    // Se todos itens estão zerados, exclui
                    if ((saldoContabil == 0.0) && (saldoBancario == 0.0) && (conciliacao.getEntradas().isEmpty()))
                        conciliacao.setExportar(false);
                    else
                        conciliacao.setExportar(!conciliacao.isSaldoInconsistente());
                    // The if/else above sets the final flag. An account whose two balances are
                    // zero and which has no events is never exported; any other account is
                    // exported only when its statement balance matched. Accounts with a non-zero
                    // accounting balance are inserted at the front, so they come first in reverse
                    // ID_CONTA order, followed by the zero-balance accounts in ID_CONTA order.
                    if (saldoContabil == 0.0) {
                        conciliacoes.getEntradas().add(conciliacao);
                    } else {
                        conciliacoes.getEntradas().add(0, conciliacao);
                    }
                }
                System.out.println("\n\n\n\n");
                System.out.println(">>> Fim");
                
            } finally {            
                // Closes the connection once the account loop ends, even when it ends with an
                // exception.
                c.close();
            }
            
            // Confere os domicílios bancários com a movimentação de conta corrente
            HashSet<DomicilioBancario> domicilioMovimentoCC = getDomicilios();
            for (int i = 0; i < conciliacoes.getEntradas().size(); i++) {
                DomicilioBancario db = conciliacoes.getEntradas().get(i).getDomicilioBancario();
                if (!domicilioMovimentoCC.contains(new Domicilio(db)))
                    continue;           
            }             
            
            // Verifica se tem pelo menos uma conciliação para exportar            
            if (conciliacoes.getEntradas().size() > 0) {
                // Shows the collected reconciliations for checking before the filter below is
                // applied.
                log.setAndamento("Aguardando confer\u00eancia...");
                DlgConferenciaConciliacao dlg = new DlgConferenciaConciliacao(null, conciliacoes.getEntradas());
                dlg.setVisible(true);
            } else {
                // Reached only when no active account was found. If accounts exist but none is
                // flagged, no negative declaration is set, and the file contains only the
                // descriptor.
                log.addLogItem("Declara\u00e7\u00e3o negativa", "Sem registros para enviar. Declara\u00e7\u00e3o negativa gerada para envio.", TipoItemLog.Atencao);
                conciliacoes.setDeclaracaoNegativa("Nenhum dado a declarar");
            }
            
            // Remove as conciliações que não devem ser exportadas
            LinkedList<Conciliacao_> toRemove = new LinkedList<>();
            // Entries are collected first and removed afterwards with removeAll, because removing
            // inside a for-each loop over the same list would throw
            // ConcurrentModificationException.
            for (Conciliacao_ conc : conciliacoes.getEntradas()) {
                if (!conc.isExportar()){
                   toRemove.add(conc);
                }
            }
            conciliacoes.getEntradas().removeAll(toRemove);
            
            //Exporta lista de conciliações
            log.setAndamento("Salvando XML...");
            // A fresh XStream per run, configured with the same aliases that prepararXStream
            // defines.
            XStream x = new XStream();
            prepararXStream(x);        
            // The header declares ISO-8859-1, matching the getBytes charset below, so the declared
            // encoding and the actual bytes agree.
            String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" +
                x.toXML(conciliacoes);
            // The pattern \x81 removes every U+0081 character from the text before encoding.
            xml = xml.replaceAll("\\x81","");
            // Strips any entradas wrapper tags that remain, in open, empty and closing form, so
            // the items sit directly under their parent element.
            xml = xml.replace("<entradas>", "");
            xml = xml.replace("<entradas/>","");
            xml = xml.replace("</entradas>", "");
            // String.getBytes replaces characters that ISO-8859-1 cannot represent with the
            // charset's replacement byte instead of throwing.
            byte[] xmlbytes = xml.getBytes("ISO-8859-1");
            xml = null; // Libera memória
            
            // The month is padded to two digits with the pattern 00, so exercise Y and month 3
            // give conciliacao_anoY_mes03 plus a yyyyMMddHHmm timestamp. Two runs in the same
            // minute produce the same path, and FileOutputStream overwrites the earlier file.
            String nomeArquivo = "conciliacao_ano" + Global.exercicio + "_mes" + Util.formatarDecimal("00", mes);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            String data = sdf.format(new Date());
            // caminho names a folder (isCaminhoPasta is true), and the file name is appended to
            // it.
            FileOutputStream os = new FileOutputStream(caminho + File.separator + nomeArquivo + "_" + data + ".xml");
            try {
                os.write(xmlbytes);
            } finally {
                // The stream is closed even when the write fails; the exception then reaches the
                // outer catch.
                os.close();
            }
        } catch (Exception ex) {
            // Every failure ends here: the message and exception go to Util.erro and nothing is
            // rethrown, so callers cannot tell whether the export succeeded.
            Util.erro("Falha ao exportar concilia\u00e7\u00f5es.", ex);
        }
    }
      
    /**
     * Reads every stored file whose description contains CONTA CORRENTE for this organ and
     * exercise. Each file is decompressed when COMPACTADO is 'S', parsed as a
     * DetalheMovimentoMensal_ using the current-accounts XStream setup, and every current account
     * that is a DomicilioBancario is added as a Domicilio copy. A decompression IOException is
     * rethrown unchecked, and an empty query gives an empty set.
     */
    private HashSet<DomicilioBancario> getDomicilios() {
        //Pega o arquivo xml do balancete na tabela de arquivos do tribunal
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO like '%CONTA CORRENTE%'" +
                " and ARMAZENADO = 'S' and  ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        Vector<Object[]> v = acesso.getVector(sql);
        HashSet<DomicilioBancario> out = new HashSet<>();

        for (int i = 0; i < v.size(); i++) {

            // Column 1 holds the stored document bytes, and column 0 holds the compression flag
            // checked next.
            byte[] data = (byte[]) v.get(i)[1];
            String xml;
            if (Util.extrairStr(v.get(i)[0]).equals("S")) {
                try {                                      
                    xml = new String(FrmBalancetesExportados.descompactar(data));        
                } catch (IOException ex) {
                    throw new RuntimeException(ex);

                }
            } else {
                // new String without a charset decodes the bytes with the platform default
                // encoding, as the decompressed branch does.
                xml = new String(data);

            }
            XStream xstream = new XStream();
            ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
            DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
            
            for (ContaCorrente cc : balancete.getContasCorrentes()) {
                if (cc instanceof DomicilioBancario) {
                    out.add(new Domicilio((DomicilioBancario) cc));
                }
            }
        }
        return out;
    }

    /**
     * Holds a copy of the seven values of a DomicilioBancario, so domiciles read from different
     * sources can be compared by value in a HashSet.
     */
    private class Domicilio implements DomicilioBancario {

        private String agencia;
        private String contaCorrente;
        private String DVAgencia;
        private String DVContaCorrente;
        private String banco;
        private String fonteRecurso;
        private String codigoAplicacao;

        /**
         * Takes each value from d's getters once, so later changes to d do not affect this copy; d
         * must not be null.
         */
        public Domicilio(DomicilioBancario d) {
            this.agencia = d.getAgencia();
            this.contaCorrente = d.getNumeroContaCorrente();
            this.DVAgencia = d.getDVAgencia();
            this.DVContaCorrente = d.getDVContaCorrente();
            this.banco = d.getBanco();
            this.fonteRecurso = d.getFonteRecursos();
            this.codigoAplicacao = d.getCodigoAplicacao();
        }

        @Override
        public String getAgencia() {
            return agencia;
        }

        @Override
        public String getNumeroContaCorrente() {
            return contaCorrente;
        }

        @Override
        public String getDVAgencia() {
            return DVAgencia;
        }

        @Override
        public String getDVContaCorrente() {
            return DVContaCorrente;
        }

        @Override
        public String getBanco() {
            return banco;
        }

        @Override
        public String getCodigoAplicacao() {
            return this.codigoAplicacao;
        }

        @Override
        public String getFonteRecursos() {
            return this.fonteRecurso;
        }

        /**
         * Needs the exact same class. Agency and bank are parsed as Integer and the account number
         * as Long, so leading zeros are ignored: "0123" equals "123". Text that is not a number
         * throws NumberFormatException. The check digits must match as exact strings, and
         * fonteRecurso and codigoAplicacao are not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Domicilio other = (Domicilio) obj;
            // A null agency equals only another null agency; otherwise both sides are parsed and
            // compared as integers.
            if ((this.agencia == null) ? (other.agencia != null) : !new Integer(this.agencia).equals(new Integer(other.agencia))) {
                return false;
            }
            if ((this.contaCorrente == null) ? (other.contaCorrente != null) : !new Long(this.contaCorrente).equals(new Long(other.contaCorrente))) {
                return false;
            }
            if ((this.DVAgencia == null) ? (other.DVAgencia != null) : !this.DVAgencia.equals(other.DVAgencia)) {
                return false;
            }
            if ((this.DVContaCorrente == null) ? (other.DVContaCorrente != null) : !this.DVContaCorrente.equals(other.DVContaCorrente)) {
                return false;
            }
            if ((this.banco == null) ? (other.banco != null) : !new Integer(this.banco).equals(new Integer(other.banco))) {
                return false;
            }
            return true;
        }

        /**
         * Combines the string hashes of the same five fields that equals checks, starting from 5
         * with multiplier 13; fonteRecurso and codigoAplicacao are left out.
         */
        @Override
        public int hashCode() {
            int hash = 5;
            hash = 13 * hash + (this.agencia != null ? this.agencia.hashCode() : 0);
            hash = 13 * hash + (this.contaCorrente != null ? this.contaCorrente.hashCode() : 0);
            hash = 13 * hash + (this.DVAgencia != null ? this.DVAgencia.hashCode() : 0);
            hash = 13 * hash + (this.DVContaCorrente != null ? this.DVContaCorrente.hashCode() : 0);
            hash = 13 * hash + (this.banco != null ? this.banco.hashCode() : 0);
            return hash;
        }
    }
    
    @Override
    public String getDescricao() {
        return complemento ? "Complemento de Concilia\u00e7\u00f5es Banc\u00e1rias (ver. 2012A)" : "Concilia\u00e7\u00f5es Banc\u00e1rias Mensal (ver. 2013)";
    }        
    
    /* Retorna o saldo do extrato informado pelo usuário
     * para a conta no mês indicado
     */
    public double getSaldoExtrato(int idConta, int mes){
        // The table holds one column per month, JANEIRO to DEZEMBRO, so index mes-1 picks the
        // month: mes 1 reads column 0 and mes 12 reads column 11. Only the first row found is
        // used.
        String sql = "SELECT E.JANEIRO,E.FEVEREIRO,E.MARCO,E.ABRIL,E.MAIO,E.JUNHO,E.JULHO,E.AGOSTO,E.SETEMBRO,\n" +
                     "E.OUTUBRO,E.NOVEMBRO,E.DEZEMBRO\n" + 
                     "FROM CONTABIL_CONCIL_AJUSTE_EXTRATO E\n" +
                     "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = E.ID_CONTA AND C.ID_ORGAO = E.ID_ORGAO\n" +
                     "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                     "WHERE E.ID_EXERCICIO = "+ Global.exercicio + "\n" +
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +"\n" +
                     "and E.ID_CONTA = " + idConta;
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        // With no statement row, the balance is 0.0, so exportar compares the bank balance against
        // zero.
        if (v.size() == 0)
            return 0.0;
        
       return Util.extrairDouble(((Object[])v.get(0))[mes-1]);
    }

}
