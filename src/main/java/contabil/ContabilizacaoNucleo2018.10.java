package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2018;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato {

    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    /**
     * When null, no progress maximum or increments are reported.
     */
    private ProgressoInterface progressoInterface;


    /**
     * Reposts extra-budget payments in date order. The caller's condition is appended after AND,
     * so it must be a non-empty expression over aliases A and E.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
        try {



            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+ where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // COUNT(*) always returns exactly one row, so next() is not checked.
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n" +
                    "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" +
                    "                from CONTABIL_EMPENHO ee \n" +
                    "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" +
                    "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" +
                    "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" +
                    "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "+
                    " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+ where + " ORDER BY A.DATA";

            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked only between rows. Entries already posted stay in the
            // transaction.
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // Column 7 is A.ANULACAO. "S" or "A" posts the row as a reversal. A NULL value
                // throws here and aborts the run, because this line is outside the per-row catch.
                if(qry.getString(7).equals("S") || qry.getString(7).equals("A"))
                    lancto.tipo_evento = "PEA";
                else
                    lancto.tipo_evento = "PGE";

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);

                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");

                if(qry.getString("RECURSO_PAGTO") != null) {
                    // The resource is cut to its first two characters and padded with seven zeros,
                    // so "01310000" becomes "010000000". A value shorter than two characters
                    // throws and ends the whole run through the outer catch.
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                }else{
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                // The origin is the payment's own ID_ORIGEM_EXTRA or, failing that, the one on the
                // NUMERO = 0 'EME' commitment with the same ID_EMPENHO, exercise and organ. getInt
                // turns SQL NULL into 0, so a missing origin takes the plain 'PEE' branch.
                if(qry.getInt("ID_ORIGEM_EXTRA") > 0){

                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    // out[0] is the budget card, out[1] its exercise, and out[2] is passed to
                    // getDespesa. A card of 0 or less means no budget card, so the entry falls
                    // back to the extra card with event 'PEE'.
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_ficha = out[0];

                    if(lancto.id_ficha > 0){
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";

                        String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                        // A null or empty result keeps the resource taken from the payment. A null
                        // rec[1] is logged and flagged, but the entry is still posted with the
                        // payment's resource.
                        if(rec != null && rec.length > 0) {

                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            }else {
                                if(exibirErro) addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: "+qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                erros = true;
                            }
                        }

                    }else{

                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                        lancto.evento = "PEE";
                        lancto.id_exercicio_ficha = lancto.id_exercicio;
                        lancto.id_ficha = qry.getInt("ID_EXTRA");
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    }

                }else{

                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // A failing entry is logged only when exibirErro is set, but it always sets erros,
                // and the loop moves on. Failures in the queries themselves escape to the outer
                // catch.
                try {
                    Contabilizacao2018.escriturarPagamento(transacao, lancto, false);
                }catch(Exception e){
                    e.printStackTrace();
                    if(exibirErro) addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
                // setProgress(0) runs even without an interface, but the counter advances only
                // when one is set.
                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Selects liquidations dated in id_exercicio for commitments from earlier exercises of types
     * 'EMR', 'SER' and 'SRA'.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+" AND E.ID_EXERCICIO < "+id_exercicio+" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
        try {

            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"+where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"+where;

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // Pre-liquidated commitments always get event 'PLR'. The others get 'LRP' or 'LRN'
                // depending on estaProcessado.
                if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    // Column 6 is A.ANULACAO. "S" or "A" selects the reversal variant of the event
                    // type.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "LRA";
                    else
                        lancto.tipo_evento = "LRP";

                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));

                    if (processado)
                        lancto.evento = "LRP";
                    else
                        lancto.evento = "LRN";
                }else{
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "PRA";
                    else
                        lancto.tipo_evento = "PLR";

                    lancto.evento = "PLR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate( qry.getDate("DATA") );
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Column 1 is A.ID_LIQUIDACAO.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior( transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO") );
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // Only 2013 and 2015 have their own rule. Every other exercise, 2014 included,
                // uses getContaResto2016.
                switch(id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;
                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
                        break;
                    default:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                        break;
                }

                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                try {
                    // The last argument is true for every organ whose state is not "RO".
                    Contabilizacao2018.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                }catch(Exception e){
                    e.printStackTrace();
                    if(exibirErro) addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }

            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Only " WHERE " is put in front of the caller's condition, and the COUNT query has no joins,
     * so the condition may refer only to alias A. A reference to CO or CD works in the main query
     * but fails the count.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE "+where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"  +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();


            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, " +
                    "A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                    "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"+
                    where;

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // The origin account fills both id_conta and id_conta_origem.
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";

                // inSystem partners store a numeric type code that is mapped to an event. Other
                // partners store the event code directly.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                }else{
                    lancto.evento = qry.getString("ID_TIPO");
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // ID_RECURSO_ORIGEM comes from a LEFT JOIN, so it is NULL when the origin account
                // is not found. That throws outside the per-row catch and stops every remaining
                // transfer.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // These fields carry transfer data: incorporar holds DUODECIMO, which the query
                // turns into 'NORMAL' when NULL, and consorcio holds DEPOSITO_DESCENDIAL.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                // A NULL TRANSF_RECURSO is posted as "N".
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";

                try {

                    Contabilizacao2018.escriturarTransferencia(transacao, lancto, false);

                }catch(Exception e){
                    // Unlike the other loops, this catch prints no stack trace, so a failure
                    // leaves a trace only when exibirErro is set.
                    if(exibirErro) addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }

            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps codes to events: 0 and 9 become "1", 1 and 8 become "2", 2 and 3 become "3", and 4 to 7
     * keep their own number.
     */
    private String tipoTransferencia(String tipo){

        String evento;

        // Integer.parseInt throws NumberFormatException on null or non-numeric text. Codes outside
        // 0 to 9 throw a RuntimeException. Either way the caller's outer catch ends the run.
        switch(Integer.parseInt(tipo)) {
            case 0:
            case 9:
                evento = "1";
                break;
            case 1:
            case 8:
                evento = "2";
                break;
            case 2:
            case 3:
                evento = "3";
                break;
            case 4:
                evento = "4";
                break;
            case 5:
                evento = "5";
                break;
            case 6:
                evento = "6";
                break;
            case 7:
                evento = "7";
                break;
            default:
                throw new RuntimeException("Tipo de lançamento desconhecido.");
        }

        return evento;
    }

    /**
     * Month thirteen is posted before month fourteen. The commit also makes permanent every
     * earlier change made on this connection.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException {

        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);

        transacao.commit();

    }

}
