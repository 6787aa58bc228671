package contabil;

import componente.Util;

import comum.Contabilizacao2019;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;

public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {
    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    /**
     * where must be a bare condition on alias A. It is prefixed with WHERE and is also followed
     * directly by " and ...", so it cannot carry its own keyword or ordering.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao,int id_exercicio, int mes_) {//Recontabilizar quitações de Convenio
        where = " WHERE  " + where;
        try {
            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A "+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Progress is reset before each pass, and its maximum comes from the count query.
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                    "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
                    "from CONTABIL_CONVENIO_PREST A\n" +
                    "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                    "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                    "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                    "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                    "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n" +
                    where + " and a.VL_PRESTACAO > 0";

            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked only between rows. Rows already escriturated stay in the
            // transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // The convenio id is parsed after its spaces become zeros, so "  12019" gives
                // "0012019", which parses as 12019. A non-numeric id throws here, outside the
                // per-row try, so it aborts the whole run instead of skipping the row.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                // evento briefly holds TIPO_FORNECEDOR, and only its first letter ('F' or 'C') is
                // used to pick the quitação code below. It is overwritten before escrituração.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
                // Supplier type "F" uses the payment date as the forecast date, and any other type
                // uses the receipt date. Both fall back to DT_PREST when the left join found no
                // payment or receipt.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")){
                    if (qry.getDate("DT_PAGO") != null){
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                } else {
                    if (qry.getDate("DT_RECEBE") != null){
                        lancto.dt_previsao = qry.getDate("DT_RECEBE");
                    } else {
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                    }
                }
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                // Evento de quitação conforme a origem do convênio e o tipo de convênio
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1)
                    lancto.evento = "QCA";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2)//Convenio a pagar
                    lancto.evento = "QCS";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3)//Contrapartida de Conv. Consignada
                    lancto.evento = "QCC";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9)//Conv. NÃO IDENTIFICADO
                    lancto.evento = "QCO";
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4)
                {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEA";
                    else
                        lancto.evento = "QUA";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5)//ANTECIPADA A RECEBER
                {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QES";
                    else
                        lancto.evento = "QUS";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEC";
                    else
                        lancto.evento = "QUC";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91)//Convênio concedido
                {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QCE";
                    else
                        lancto.evento = "CRQ";
                } else
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                try {
                    // The second argument is the first letter of the mapped event code, not of
                    // TIPO_FORNECEDOR. For example, QCA passes 'Q' and CRQ passes 'C'.
                    Contabilizacao2019.processarQuitacaoConvenio(transacao,lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    // A failing row is logged and flagged in erros, and the loop continues with
                    // the next row.
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Each of the four conditions must be a bare predicate, because "WHERE"/"where" is prepended
     * here. where applies only to top-level contracts and where_aditivo only to aditivos.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {//Recontabilizar contratos, estornos e reajustes
        where = " WHERE  " + where;
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;
        try {
            String sql = "select count(*) from CONTABIL_CONTRATO A "+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // Contracts without id_parente use their own ficha and contratação type. Aditivos take
            // ID_FICHA_VARIACAO and ID_CONTRATACAO from the parent row C, so they map to the
            // parent's event.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
                    "union all\n" +
                    "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" +
                    where_aditivo;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // Estornos and reajustes below reuse the contract's ID_SEQUENCIAL as id_lancto, so
                // one contract can yield several entries with the same id_lancto.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                // The exercise comes from the parameter, not from the ID_EXERCICIO year extracted
                // in the query.
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.valor = qry.getDouble("VALOR");
                // If the contratação type is unknown, evento stays unset and erros is flagged, but
                // the escrituração call below still runs for this row.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto,false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();

            sql ="SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_estorno;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: "+qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The estorno is negated so the same signature escrituração records it as a
                // reduction. For example, VL_ESTORNO 1500.00 becomes -1500.00.
                lancto.valor = qry.getDouble("VL_ESTORNO")*-1;
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
                    "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_reajuste;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: "+qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Reajustes keep their sign, so a positive adjustment increases the contracted
                // amount through the same escrituração.
                lancto.valor = qry.getDouble("VL_REAJUSTE");
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2019.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * This maps the contratação type to a contract event and sets evento and tipo_evento to the
     * same code. Types 2, 3, 95 and 96 all share CAS. An unknown type only logs and flags erros;
     * it does not throw.
     */
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2019.LanctoEscriturar lancto) {
        switch (tipo){
            case 1:
                lancto.evento = "CAB";
                lancto.tipo_evento = "CAB";
                break;//Contrato de aquisição de bens (conta)
            case 2:
            case 3:
            case 96:
            case 95:
                lancto.evento = "CAS";
                lancto.tipo_evento = "CAS";
                break;
            case 4:
                lancto.evento = "CAA";
                lancto.tipo_evento = "CAA";
                break;
            case 6:
                lancto.evento = "CAG";
                lancto.tipo_evento = "CAG";
                break;
            case 10:
                lancto.evento = "CAC";
                lancto.tipo_evento = "CAC";
                break;
            case 11:
                lancto.evento = "APC";
                lancto.tipo_evento = "APC";
                break;
            case 13:
                lancto.evento = "CAM";
                lancto.tipo_evento = "CAM";
                break;
            case 97:
                lancto.evento = "CAP";
                lancto.tipo_evento = "CAP";
                break;
            case 98:
                lancto.evento = "CAE";
                lancto.tipo_evento = "CAE";
                break;
            case 99:
                lancto.evento = "CAO";
                lancto.tipo_evento = "CAO";
                break;
            default:
                if (exibirErro)
                    addLogItem("Evento não cadastrado. Contrato: "+idContrato,"Verifique com a acmesoft","",TipoItemLog.Critico);
                erros = true;
                break;
        }
    }
    /**
     * This returns true only when stored trial-balance files exist for the month and the caller is
     * neither silent nor privileged. A true result is meant to stop recontabilização of that
     * month.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio +
                    " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // The bypass needs both this profile name and system admin rights. Either one
                // alone leaves segue false.
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                if (!Global.Usuario.adminSistema)
                    segue = false;
                if (rs.getInt(1) == 0)
                    return false;
                else
                if (silencioso || segue)
                    return false;
                else {
                    try{
                        // A headless environment cannot show the alert. The exception is swallowed
                        // so the method still returns true.
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (HeadlessException e) {

                    }
                    return true;
                }
            } finally {
                // The statement is closed in finally, so the early returns above also release it.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
