/*
 * Builds one ReforcoEmpenho_ entry per distinct posting combination on the accounts linked to
 * current account 10. exportar picks the accounts, lists CONTABIL_DIARIO postings joined to plan,
 * organ, commitment and budget units, and fills each entry with account, organ, UE, UO, commitment
 * number and date. Unless validar is set, four sum queries per row give opening and month credit
 * and debit totals for that account, commitment and organ. Entries are kept when
 * fixarMovimentoContabil accepts them, or always in validation mode.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.ReforcoEmpenho_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//Conta 10
public class ReforcoEmpenho {

    /**
     * Runs the main query plus up to four sum queries per result row.
     */
    private Connection transacao;
    private int id_exercicio;
    private Conjunto orgaos;
    private int mes;
    private LogInterface log;
    /**
     * When true, the sum queries are skipped, all four values stay zero and every row is added.
     */
    private boolean validar;
    /**
     * Read only when validar is false; it adds the opening-balance sums.
     */
    private boolean calcularSaldoAnterior;

    public ReforcoEmpenho(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
    	this.calcularSaldoAnterior = calcularSaldoAnterior;
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException
    {
        Conjunto contasContabeis = new Conjunto();

        if (Global.exercicio > 2017)
        {
            List<String> contasContaCorrente = new ArrayList<String>();
            // From 2018 on, the linked accounts come from the database for current account "10";
            // earlier years use one fixed, quoted account.
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "10",id_exercicio);
            for (String conta : contasContaCorrente)
            {
                contasContabeis.addElemento(conta);
            }
        }
        else
        {
            //conta original
            contasContabeis.addElemento("'522920102'");
        }

        // Empty only when the database returns no linked accounts; the method logs a warning and
        // leaves entradas unchanged.
        if (contasContabeis.size() == 0)
        {
            log.addLogItem("Conta Corrente", "Conta corrente \u0031\u0030 - REFORÇO DO EMPENHO n\u00e3o possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }

        // DISTINCT gives one row per plan, commitment, organ, date and unit combination, and a
        // blank or null plan nature becomes 'D'. The plan join matches either side of a posting,
        // and GEN postings are excluded. Month 1 uses MES <= ?, other months MES = ?; for example,
        // mes 4 reads only month 4.
        String sql = "select distinct" + "\n" +
                "case coalesce(P.NATUREZA, '') when '' then 'D' else P.NATUREZA end as NATUREZA," + "\n" +
                "P.ID_REGPLANO," + "\n" +
                "P.ID_PLANO," + "\n" +
                "O.ID_TRIBUNAL,E.ID_REGEMPENHO," + "\n" +
                "E.ID_EMPENHO," + "\n" +
                "D.ID_ORGAO," + "\n" +
                "E.DATA," + "\n" +
                "UE.ID_TRIBUNAL as UE," + "\n" +
                "UO.ID_TRIBUNAL as UO" + "\n" +
                "from CONTABIL_DIARIO D" + "\n" +
                "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA" + "\n" +
                "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO" + "\n" +
                "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO" + "\n" +
                "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and D.ID_EXERCICIO_FICHA = FD.ID_EXERCICIO" + "\n" +
                "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO" + "\n" +
                "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = UE.ID_EXERCICIO" + "\n" +
                "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ? and P.ID_PLANO in " + contasContabeis + " and D.MES " + (mes == 1 ? "<=" : "=") + " ?" + "\n" +
                "order by D.DATA";
        
        System.out.println(sql);

        // ps is reassigned for the sum queries below, so this statement is later closed through
        // rs.getStatement().
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            // The flag is true only for nature "C"; the query already turns blank into 'D'.
            boolean credito = Util.extrairStr(rs.getObject("NATUREZA")).equals("C");
            double deb = 0;
            double cred = 0;
            double deb_ini = 0;
            double cred_ini = 0;
            ReforcoEmpenho_ p = new ReforcoEmpenho_();
            p.setContaContabil(rs.getString("ID_PLANO"));
            p.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
            p.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
            p.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
            // The year comes from Global.exercicio, not the id_exercicio field.
            p.getNumeroEmpenho().setAno(Global.exercicio);
            p.getNumeroEmpenho().setNumero(rs.getInt("ID_EMPENHO"));
            // Converts java.sql.Date to java.util.Date; a null DATA from the commitment left join
            // would throw here.
            p.setDataEmissaoReforco(new Date(rs.getDate("DATA").getTime()));

            if(!this.validar)
            {
                ResultSet rs2;
                // Both fragments leave "(D.MES" open; the suffixes appended below complete and
                // close the parenthesis.
                String sql_cred = "select sum(D.VALOR) from CONTABIL_DIARIO D" + "\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO" + "\n" +
                        "where D.ID_CREDORA = ? and E.ID_REGEMPENHO = ? and D.ID_ORGAO = ? and D.ID_EXERCICIO = ? and (D.MES";

                String sql_deb = "select sum(D.VALOR) from CONTABIL_DIARIO D" + "\n" +
                        "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO" + "\n" +
                        "where D.ID_DEVEDORA = ? and E.ID_REGEMPENHO = ? and D.ID_ORGAO = ? and D.ID_EXERCICIO = ? and (D.MES";

                // Opening sums take earlier months or any ABE posting. Example: mes 3 covers
                // months 1 and 2 plus ABE postings of any month.
                if(calcularSaldoAnterior)
                {
                    ps = transacao.prepareStatement(sql_cred + " < ? or D.TIPO = 'ABE')");
                    ps.setInt(1, rs.getInt("ID_REGPLANO"));
                    ps.setInt(2, rs.getInt("ID_REGEMPENHO"));
                    ps.setString(3, rs.getString("ID_ORGAO"));
                    ps.setInt(4, id_exercicio);
                    ps.setInt(5, mes);
                    rs2 = ps.executeQuery();
                    rs2.next();
                    // SUM over no rows yields SQL NULL, which getDouble reads as 0.
                    cred_ini = rs2.getDouble(1);
                    ps.close();

                    ps = transacao.prepareStatement(sql_deb + " < ? or D.TIPO = 'ABE')");
                    ps.setInt(1, rs.getInt("ID_REGPLANO"));
                    ps.setInt(2, rs.getInt("ID_REGEMPENHO"));
                    ps.setString(3, rs.getString("ID_ORGAO"));
                    ps.setInt(4, id_exercicio);
                    ps.setInt(5, mes);
                    rs2 = ps.executeQuery();
                    rs2.next();
                    deb_ini = rs2.getDouble(1);
                    ps.close();
                }
                else
                {
                    cred_ini = 0;
                    deb_ini = 0;
                }

                // Month sums take only the target month and leave out ABE postings, so these are
                // not counted twice with the opening sums.
                ps = transacao.prepareStatement(sql_cred + " = ?) and D.TIPO <> 'ABE'");
                ps.setInt(1, rs.getInt("ID_REGPLANO"));
                ps.setInt(2, rs.getInt("ID_REGEMPENHO"));
                ps.setString(3, rs.getString("ID_ORGAO"));
                ps.setInt(4, id_exercicio);
                ps.setInt(5, mes);
                rs2 = ps.executeQuery();
                rs2.next();
                cred = rs2.getDouble(1);
                ps.close();

                ps = transacao.prepareStatement(sql_deb + " = ?) and D.TIPO <> 'ABE'");
                ps.setInt(1, rs.getInt("ID_REGPLANO"));
                ps.setInt(2, rs.getInt("ID_REGEMPENHO"));
                ps.setString(3, rs.getString("ID_ORGAO"));
                ps.setInt(4, id_exercicio);
                ps.setInt(5, mes);
                rs2 = ps.executeQuery();
                rs2.next();
                deb = rs2.getDouble(1);
                ps.close();
            }

            // fixarMovimentoContabil runs first, so the movement is set even in validation mode.
            // With validar true, the entry is added even when the call returns false.
            if(MovimentoContabil_.fixarMovimentoContabil(p.getMovimentoContabil(), cred_ini, deb_ini, cred, deb, credito) || validar)
            {
                entradas.add(p);
            }
        }

        // Closes the main statement, which the reassigned ps no longer references; this also
        // closes rs.
        rs.getStatement().close();
    }

}
