package relatorio.siops;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RptPrevisaoExecucaoReceita_2018{
    private final Acesso acesso;

    private String orgao = "";
    private int exercicio;

    public String getReceitaDePara(String idReceita){
        // Stays "0" only when the query throws. With no matching row, the input code is returned
        // unchanged.
        String retorno = "0";
        // Matches the first 8 characters of both codes in the next exercise (Global.exercicio +
        // 1); with exercicio 2018 it reads the 2019 links.
        String sql = "SELECT DISTINCT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR RA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RA.ID_REGRECEITA\n"
                + "WHERE RA.ID_EXERCICIO = "+ (Global.exercicio + 1)+"\n"
                + "AND SUBSTRING(RA.ID_RECEITA FROM 1 FOR 8) = ?";
        Connection transacao = acesso.novaTransacao();
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, idReceita);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                retorno = rs.getString(1);
                transacao.close();
            } else {
                retorno = idReceita;
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return retorno;
    }
    
    public String getReceitaAnterior(String idReceita){
        String retorno = idReceita;
        String sql = "SELECT ID_REGRECEITA_ANTERIOR\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR\n"
                + "WHERE ID_RECEITA = "+Util.quotarStr(idReceita)+"\n"
                + "AND ID_EXERCICIO = "+Global.exercicio;
        Connection c = acesso.novaTransacao();
        try {
            //REGISTROS DO EXERCICIO ANTERIOR
            ResultSet rs = c.createStatement().executeQuery(sql);
            if(rs.next()){
                // Second step turns the previous-year register id into its receita code. If either
                // lookup finds nothing or fails, the input code is returned.
                sql = "SELECT ID_RECEITA\n"
                    + "FROM CONTABIL_RECEITA\n"
                    + "WHERE ID_REGRECEITA = "+rs.getInt(1);
                rs = c.createStatement().executeQuery(sql);
                if(rs.next()){
                    retorno = rs.getString(1);
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return retorno;
    }
    
    public String getReceitaSiops(String idReceita){
        // Results are limited to the current exercise and the organ held in orgao.
        String sql = "SELECT RS.ID_RECEITA_SIOPS\n"
                + "FROM CONTABIL_RECEITA_SIOPS RS \n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RS.ID_REGRECEITA\n"
                + "WHERE RS.ID_EXERCICIO = "+Global.exercicio+"\n"
                + "AND RS.ID_ORGAO = "+Util.quotarStr(orgao)+"\n"
                + "AND R.ID_RECEITA = "+Util.quotarStr(idReceita);
        try (Connection c = acesso.novaTransacao();
            Statement stm = c.createStatement();
            ResultSet rs = stm.executeQuery(sql)
            ) {

            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (SQLException ex) {
            // A failed query also falls through to the 8-character fallback, which needs idReceita
            // to have at least 8 characters or substring throws.
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.WARNING, "Falha ao buscar de-para SIOPS!\n{0}", ex.getMessage());
        }

        // sem de-para cadastrado: usa os 8 primeiros dígitos da receita
        return idReceita.substring(0, 8);
    }
}
